/*
 * Shows a web page whose title and address come from the launching intent, with a progress
 * indicator until loading finishes. The address goes through ServerSetting.rewrite before it
 * loads. Pages titled with the vote string also raise the window brightness.
 */
package com.drareren.sofcot2018.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.utils.ServerSetting;

public class WebViewActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String title = getIntent().getStringExtra("key-web-view-title");
        String url = getIntent().getStringExtra("key-web-view-url");

        setupViews();

        initViews(url);

        configureActionBar(3, title);

        // Sets this window's brightness to 0.75 of full (3/4f), overriding the system setting only
        // while this window is shown.
        if (pageTitle.equals(getString(R.string.vote))) {

            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = 3 / 4f;
            getWindow().setAttributes(layout);
        }

    }

    private void initViews(String url) {
        Log.i("WEBVIEW", "url " + url);

        messageManager.showProgress(R.string.loading);

        WebView webView = findViewById(R.id.webview_site);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // An initial scale of 1, together with the wide viewport and overview mode, starts the
        // page zoomed out to its content width. The built-in controls allow zooming in.
        webView.setInitialScale(1);
        webView.setWebViewClient(new CustomWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                messageManager.hideProgress();
            }
        });
        webView.loadUrl(ServerSetting.rewrite(url));

    }

    /**
     * Puts a head with a device-width, user-scalable viewport before the fragment and
     * "</body></html>" after it. For example, "<p>x</p>" becomes the head tag, then "<p>x</p>",
     * then the closing tags.
     */
    public static String changedHeaderHtml(String html) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>";
        String closeBodyTag = "</body></html>";
        return head + html + closeBodyTag;
    }
}
