/*
 * Reads a PDFFile from the intent as Gson JSON and finishes at once when it is missing, unreadable
 * or has a blank URL. Otherwise it sets up the shared views, titles the action bar from the file's
 * title and loads the trimmed, rewritten URL. A progress message shown before loading is hidden by
 * whichever comes first: the page finishing or a download being reported.
 */
package com.drareren.sofcot2018.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.models.PDFFile;
import com.drareren.sofcot2018.utils.ServerSetting;
import com.google.gson.Gson;


/**
 * Shows a document (PDFFile as Gson JSON in the "PDFFile" extra) in a WebView, which hands a PDF
 * to the device's viewer.
 */
public class DocumentActivity extends MainActivity {

    private static final String TAG = "DocumentActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        PDFFile pdfFile = null;
        String json = getIntent().getStringExtra(PDFFile.ROOT);
        if (json != null) {
            try {
                // Any parse failure is logged and leaves pdfFile null, which the check below turns
                // into finish.
                pdfFile = new Gson().fromJson(json, PDFFile.class);
            } catch (Exception e) {
                Log.e(TAG, "Invalid document: " + json, e);
            }
        }

        if (pdfFile == null || pdfFile.getFileUrl() == null || pdfFile.getFileUrl().trim().isEmpty()) {
            finish();
            // Returning right after finish keeps view setup and loading from running in an
            // activity that is closing.
            return;
        }

        setupViews();

        configureActionBar(3, pdfFile.getFileTitle() != null ? pdfFile.getFileTitle() : "");

        initViews(pdfFile.getFileUrl().trim());
    }

    private void initViews(String url) {
        Log.i(TAG, "url " + url);

        messageManager.showProgress(R.string.loading);

        WebView webView = findViewById(R.id.webview_site);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The subclass keeps CustomWebViewClient's routing of non-web schemes and adds the
        // progress hide.
        webView.setWebViewClient(new CustomWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                messageManager.hideProgress();
            }
        });
        // A WebView renders no PDF: it reports a download, which the device's viewer opens.
        webView.setDownloadListener((fileUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
            messageManager.hideProgress();
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(fileUrl), mimeType));
        });
        webView.loadUrl(ServerSetting.rewrite(url));
    }
}
