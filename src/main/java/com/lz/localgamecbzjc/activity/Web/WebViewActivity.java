/*
 * Loads the "url" intent extra in a WebView and shows each page's title once it finishes loading.
 * The back icon closes the activity; it does not step back through the WebView's history.
 */
package com.lz.localgamecbzjc.activity.Web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;

/**
 * 应用内网页：打开 intent 的 url
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        final TextView tv_title = findViewById(R.id.tv_title);
        WebView webview = findViewById(R.id.webview);
        // With a WebViewClient set, followed links also load here, and each finished load updates
        // the title.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tv_title.setText(view.getTitle());
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPageViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
