/*
 * Hosts a WebView as its whole content and loads the address from its WEB_URL intent extra; it
 * holds no other state.
 */
package com.ixtevo.sdk.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the WEB_URL extra, such as the privacy agreement.
 */
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }
}
