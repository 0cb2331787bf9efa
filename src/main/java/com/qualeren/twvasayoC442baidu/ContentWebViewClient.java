package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient {
    final C2DMContent content;
    final String youtubeUrlFormat;

    ContentWebViewClient(final C2DMContent content) {
        super();
        this.content = content;
        this.youtubeUrlFormat = "http://www.youtube.com/v/%s";
    }

    @Override
    public final void onLoadResource(final WebView webView, final String s) {
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        this.content.showLoading(false);
    }

    @Override
    public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
    }

    @Override
    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
    }

    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        BcContentWebViewClient.showSslErrorDialog(webView, sslError, new SslCancelDialogListener(this, sslErrorHandler));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        boolean b = true;
        if (s.startsWith("vnd.youtube:")) {
            final int index = s.indexOf("?");
            if (index > 0) {
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(String.format("http://www.youtube.com/v/%s", s.substring(12, index))));
                this.content.startActivity(intent);
            }
        } else if (s.startsWith("tel:")) {
            BcContentWebViewClient.startIfHandled(this.content, new Intent("android.intent.action.DIAL", Uri.parse(s)));
        } else if (s.startsWith("http://www.facebook.com/share")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("http://twitter.com/")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("http://v.t.sina.com.cn/share")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("https://twvasayoC442baidu.google.com/share")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("http://www.plurk.com")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("http://line.naver.jp/R/msg/text")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("mailto:")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("http://line.naver.jp/ti")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else if (s.startsWith("http://line.me/ti/p/")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        } else {
            // Documents are also handed to an external viewer, but the WebView still loads the URL
            if (s.endsWith(".docx")) {
                this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
            } else if (s.endsWith(".pdf")) {
                this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
            }
            b = false;
        }
        return b;
    }
}
