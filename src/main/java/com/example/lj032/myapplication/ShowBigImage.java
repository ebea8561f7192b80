/*
 * Shows the page or picture at the "UrlAddress" extra in a WebView, scaled to fit the screen at
 * first and zoomable by pinching.
 */
package com.example.lj032.myapplication;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 查看大图: the picture at extra "UrlAddress", full size and zoomable.
 */
public class ShowBigImage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        WebView webview = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webview.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden; overview mode with a
        // wide viewport starts zoomed out to the page width.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webview.loadUrl(getIntent().getStringExtra("UrlAddress"));
    }

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
    }
}
