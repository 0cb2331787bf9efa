package com.qualeren.twvasayoC442baidu;

public final class VideoWebViewWrapper {
    final VideoEnabledWebView webView;

    public VideoWebViewWrapper(VideoEnabledWebView webView) {
        super();
        this.webView = webView;
    }
}
