/*
 * Checks that the privacy-policy link on the first-run agreement screen opens WebActivity. The
 * test finds the ClickableSpan that covers the first character of "隐私政策" in the detail text and
 * calls its onClick directly. It then starts the intent that fired, checks the title bar text and
 * the URL last loaded into the page's WebView, and confirms the back button finishes the screen.
 * webView() searches the view tree depth first and returns the first WebView it meets, or null.
 */
package com.torvitor.pins_assistant.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.login.PrivatePolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Show a web page in-app. */
public class WebJobTest extends AppTestBase {

    @Test
    public void policyLinkOpensThePageUnderItsTitle() {
        PrivatePolicyActivity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        TextView detail = policy.findViewById(R.id.tv_detail);
        Spanned text = (Spanned) detail.getText();
        int at = text.toString().indexOf("隐私政策");
        // getSpans over the range [at, at + 1) returns the spans covering that first character;
        // calling onClick directly needs no touch coordinates.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(detail);

        // Going through start() also registers the screen for teardown after the test.
        WebActivity web = start(WebActivity.class, nextStarted(policy));
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.mTitleTv)).getText().toString());
        assertEquals("https://protocol-res.example/html/protocol/protocol_privacy_policy_assistant.html",
                shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        web.findViewById(R.id.mLeftImg).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Children are searched in order and each subtree is finished before the next one is tried.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
