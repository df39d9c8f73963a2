/*
 * Shows one web page under a title bar, both taken from the starting intent, with a back image
 * that closes the screen.
 */
package com.mitalix.beechwoodschool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one web page. Expects the extras "title" and "webviewlink".
 */
public class ShowWebViews extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_views);

        // The extras are read here, so an intent started without them leaves bundle null.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.title)).setText(bundle.getString("title"));
        ImageView back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webview);
        // Links open inside this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads the page whose address was passed as "webviewlink"; because a WebViewClient is
        // set, any link followed from it also loads in this view.
        webView.loadUrl(bundle.getString("webviewlink"));
    }
}
