/*
 * Checks which link strings UriUtils.INSTANCE turns into a started screen, reading each launch
 * from the Robolectric application's started-activity queue. The boolean from parseMainUri tells
 * whether a link was taken, and that is separate from whether anything opens. The test never logs
 * in, so the login-gated links at the end run signed out.
 */
package com.torvitor.pins_assistant.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.app.common.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Deep links: the native:// links of notices and pushes, and the app's own scheme. (Opening
 * the known pages from a notice or a push is run by NoticeListJobTest and NotificationOpenJobTest.)
 */
public class DeepLinkJobTest extends AppTestBase {

    @Test
    public void onlyKnownLinksOpenAPage() {
        Application app = RuntimeEnvironment.getApplication();
        UriUtils links = UriUtils.INSTANCE;
        // False here for an unknown native page, a plain https page and null alike, so the caller
        // can still handle these links itself.
        assertFalse(links.parseMainUri(app, null, "native://page_not_in_this_app", true));
        assertFalse(links.parseMainUri(app, null, "https://static.example/html/notice/notice_601.html", true));
        assertFalse(links.parseMainUri(app, null, null, true));
        // a browser link without its page is taken but opens nothing
        assertTrue(links.parseMainUri(app, null, "native://browser?title=公告", true));
        assertNull(shadowOf(app).getNextStartedActivity());

        links.parseUri(app, "native://browser?h5=[https://static.example/a.html]", true);
        assertNull(shadowOf(app).getNextStartedActivity());
        links.parseUri(app, "joinpins4Assistant://browser?h5=[https://static.example/help.html]&title=帮助", true);
        // getNextStartedActivity consumes the intent, so the null at the end covers both
        // login-gated links.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address is the text inside the square brackets of h5, and title is passed on as
        // P_TITLE.
        assertEquals("https://static.example/help.html", web.getStringExtra(WebActivity.P_URL));
        assertEquals("帮助", web.getStringExtra(WebActivity.P_TITLE));

        // a link that asks for a login opens nothing while signed out
        links.parseUri(app, "joinpins4Assistant://browser?h5=[https://static.example/help.html]&should_check_login=1", true);
        assertTrue(links.parseMainUri(app, null, "native://page_to_my_online_doctor_list?should_check_login=1", true));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
