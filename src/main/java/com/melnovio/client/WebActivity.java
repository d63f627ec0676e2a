/*
 * Shows the page given as the "url" extra in a WebView with JavaScript, DOM storage and unprompted
 * media playback enabled, wiring its page client, chrome client, download listener and close
 * button to handlers.
 */
package com.melnovio.client;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.whitelabel.build.shell.R;

import app.bridge.ActivityWebViewClient;
import app.bridge.AppWebChromeClient;
import app.bridge.ClickHandler;
import app.bridge.DownloadStarter;

/**
 * WebActivity：游戏页面，关闭时以 RESULT_OK 返回
 * */
public class WebActivity extends Activity {
    public String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // A missing extra leaves pageUrl null, which is passed on as is.
        pageUrl = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new ActivityWebViewClient(this, pageUrl));
        webView.setWebChromeClient(new AppWebChromeClient(2, this));
        webView.setDownloadListener(new DownloadStarter(this, 1));
        findViewById(R.id.iv_close).setOnClickListener(new ClickHandler(1, this));
        // Loading comes last so every client and listener is attached before the first page event.
        webView.loadUrl(pageUrl);
    }
}
