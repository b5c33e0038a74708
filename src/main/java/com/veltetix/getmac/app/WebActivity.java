package com.veltetix.getmac.app;

import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "url" extra. A gateway page that asks for an HTTP login gets user "admin" and the
 * "mac" extra as the password.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        String url = getIntent().getStringExtra("url");
        final String senha = getIntent().getStringExtra("mac");
        // "google.com" or "192.168.1.1/main.html" come without a scheme.
        if (!url.contains("://")) url = "http://" + url;

        webView.getSettings().setJavaScriptEnabled(true);
        // A client of its own keeps the links that the page follows inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                handler.proceed("admin", senha);
            }
        });
        webView.loadUrl(url);
    }
}
