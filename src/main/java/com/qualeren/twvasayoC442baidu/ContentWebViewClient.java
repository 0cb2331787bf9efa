/*
 * Drives the WebView on the content screen. It hides the loading indicator when a page finishes
 * and routes certificate errors to a dialog whose cancel button stops the load. It also decides
 * which URLs leave the WebView: video, dial, social share, mail and chat links go to other apps,
 * and returning true stops the WebView from loading them. All other URLs load in place, and .docx
 * and .pdf links are also opened externally.
 */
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
    public final void onLoadResource(final WebView view, final String url) {
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        this.content.showLoading(false);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
    }

    /**
     * The dialog comes from BcContentWebViewClient. The listener it gets calls cancel on the
     * handler, so the page with the bad certificate is not loaded.
     */
    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        BcContentWebViewClient.showSslErrorDialog(view, error, new SslCancelDialogListener(this, handler));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // This value is returned to the WebView. Every branch except the final else leaves it
        // true, which keeps the WebView from loading the URL itself.
        boolean handled = true;
        if (url.startsWith("vnd.youtube:")) {
            final int index = url.indexOf("?");
            if (index > 0) {
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(String.format("http://www.youtube.com/v/%s", url.substring(12, index))));
                this.content.startActivity(intent);
            }
        } else if (url.startsWith("tel:")) {
            // Dial links are handed to BcContentWebViewClient.startIfHandled along with a DIAL
            // intent, not started directly here.
            BcContentWebViewClient.startIfHandled(this.content, new Intent("android.intent.action.DIAL", Uri.parse(url)));
        } else if (url.startsWith("http://www.facebook.com/share")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("http://twitter.com/")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("http://v.t.sina.com.cn/share")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("https://twvasayoC442baidu.google.com/share")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("http://www.plurk.com")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("http://line.naver.jp/R/msg/text")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("mailto:")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("http://line.naver.jp/ti")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else if (url.startsWith("http://line.me/ti/p/")) {
            this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else {
            // Documents are also handed to an external viewer, but the WebView still loads the URL
            if (url.endsWith(".docx")) {
                this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } else if (url.endsWith(".pdf")) {
                this.content.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
            handled = false;
        }
        return handled;
    }
}
