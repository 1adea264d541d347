// Stand-in for com.just.agentweb.AgentWeb (not served by any registry): only the members this app calls.
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView put into the given parent (with a thin progress bar on top when asked for); pages
 * and links load inside it.
 */
public class AgentWeb {

    private final WebView webView;

    private AgentWeb(Builder builder) {
        Activity activity = builder.activity;
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        FrameLayout container = new FrameLayout(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.indicator) {
            ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            int height = Math.round(2 * activity.getResources().getDisplayMetrics().density);
            container.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            });
        }
        builder.parent.addView(container, builder.layoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    /** Loads url in the web view. */
    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings(webView.getSettings());
    }

    public static class AgentWebSettings {
        private final WebSettings settings;

        AgentWebSettings(WebSettings settings) {
            this.settings = settings;
        }

        /** The web view's settings, with a getter and setter pair for each one this app changes. */
        public WebViewSettings getWebSettings() {
            return new WebViewSettings(settings);
        }
    }

    /** Reads and writes android.webkit.WebSettings of the web view. */
    public static class WebViewSettings {
        private final WebSettings settings;

        WebViewSettings(WebSettings settings) {
            this.settings = settings;
        }

        public boolean getUseWideViewPort() {
            return settings.getUseWideViewPort();
        }

        public void setUseWideViewPort(boolean use) {
            settings.setUseWideViewPort(use);
        }

        public boolean getLoadWithOverviewMode() {
            return settings.getLoadWithOverviewMode();
        }

        public void setLoadWithOverviewMode(boolean overview) {
            settings.setLoadWithOverviewMode(overview);
        }

        public boolean getBuiltInZoomControls() {
            return settings.getBuiltInZoomControls();
        }

        public void setBuiltInZoomControls(boolean enabled) {
            settings.setBuiltInZoomControls(enabled);
        }

        public boolean getSupportZoom() {
            return settings.supportZoom();
        }

        public void setSupportZoom(boolean support) {
            settings.setSupportZoom(support);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The web view is added to parent with these layout params, which must suit the parent's type. */
        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** Shows a thin progress bar over the top of the page while it loads. */
        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
