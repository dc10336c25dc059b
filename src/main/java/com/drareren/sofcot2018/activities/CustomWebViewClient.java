package com.drareren.sofcot2018.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that keeps http(s) pages inside the WebView and hands any other
 * scheme (mailto:, tel:, market:, intent apps...) to the system.
 */
public class CustomWebViewClient extends WebViewClient {

    private static final String TAG = "CustomClientWebView";

    private final Context mContext;

    public CustomWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || mContext == null) {
            return false;
        }

        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
            // Let the WebView load web pages itself
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No application can handle " + url, e);
        }
        return true;
    }
}
