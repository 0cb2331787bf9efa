package com.qualeren.twvasayoC442baidu;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public final class VideoWebViewWrapper {
    final VideoEnabledWebView webView;

    public VideoWebViewWrapper(VideoEnabledWebView webView) {
        super();
        this.webView = webView;
    }

    /**
     * Called by the page's script when a fullscreen video ends; leaves fullscreen on the UI thread.
     */
    @JavascriptInterface
    public void notifyVideoEnd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView.chromeClient != null) {
                    webView.chromeClient.onHideCustomView();
                }
            }
        });
    }
}
