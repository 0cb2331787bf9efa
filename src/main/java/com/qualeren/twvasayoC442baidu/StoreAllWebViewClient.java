/*
 * Drives the StoreAll web page. Once the page loads, it passes store data into the page's
 * JavaScript and sets up the toolbar and map. It reports SSL certificate errors in a dialog. It
 * turns links carrying "str=" into a launch of the Store screen, using fields parsed from the URL.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class StoreAllWebViewClient extends WebViewClient {
    final StoreAll store;

    StoreAllWebViewClient(StoreAll store) {
        this.store = store;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Setup runs only while pageState is 0. A store.mode of "1" selects baiduStoreData, and
        // any other mode selects storeData. The data is concatenated straight into the call, so it
        // must already be valid JavaScript literal text.
        if (store.pageState == 0) {
            super.onPageFinished(view, url);
            String script;
            if (store.mode.equals("1"))
                script = "javascript:testinput(" + store.baiduStoreData + ")";
            else
                script = "javascript:testinput("+ store.storeData + ")";
            // testinput receives the data before initialize runs, because both are loaded as
            // javascript: URLs in this order.
            store.webView.loadUrl(script);
            store.webView.loadUrl("javascript:initialize()");
            StoreAll.initToolbar(store);
            store.initMap();
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        String errorMessage = "SSL Certificate error.";

        // Only the primary error chooses the text. Codes not listed keep the generic message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                errorMessage = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                errorMessage = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                errorMessage = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                errorMessage = "The certificate is not yet valid.";
        }

        builder.setTitle("SSL Certificate Error");
        builder.setMessage(errorMessage);
        // The cancel button passes the SslErrorHandler to StoreAllSslCancelListener.
        builder.setNegativeButton("cancel", new StoreAllSslCancelListener(this, handler));
        builder.create().show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String[] strArray = new String[2];
        if (url.indexOf("str=") >= 0) {
            try {
                // The whole URL is decoded and split on every "=". The -1 limit keeps empty
                // trailing pieces. Index 0 is the text before the first "=", and indexes 1 to 5
                // become title, latitude, longitude, address and phone. For example,
                // "x?str=A=1=2=B=C" splits into x?str, A, 1, 2, B, C.
                String string = URLDecoder.decode(url, "UTF-8");
                strArray = string.split("=", -1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.setClass(store, Store.class);
            intent.putExtra("operation", 2);
            intent.putExtra("title", strArray[1]);
            intent.putExtra("store_lat", strArray[2]);
            intent.putExtra("store_long", strArray[3]);
            intent.putExtra("store_address", strArray[4]);
            intent.putExtra("store_phone", strArray[5]);
            store.startActivity(intent);
            store.overridePendingTransition(0, 0);
        }
        // Returning true means the WebView never loads a navigated URL itself.
        return true;
    }
}
