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

    StoreAllWebViewClient(StoreAll paramStoreAll) {
        this.store = paramStoreAll;
    }

    @Override
    public final void onPageFinished(WebView paramWebView, String paramString) {
        if (store.pageState == 0) {
            super.onPageFinished(paramWebView, paramString);
            String script;
            if (store.mode.equals("1"))
                script = "javascript:testinput(" + store.baiduStoreData + ")";
            else
                script = "javascript:testinput("+ store.storeData + ")";
            store.webView.loadUrl(script);
            store.webView.loadUrl("javascript:initialize()");
            StoreAll.initToolbar(store);
            store.initMap();
        }
    }

    @Override
    public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramWebView.getContext());
        String errorMessage = "SSL Certificate error.";

        switch (paramSslError.getPrimaryError()) {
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

        localBuilder.setTitle("SSL Certificate Error");
        localBuilder.setMessage(errorMessage);
        localBuilder.setNegativeButton("cancel", new StoreAllSslCancelListener(this, paramSslErrorHandler));
        localBuilder.create().show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        String[] strArray = new String[2];
        if (paramString.indexOf("str=") >= 0) {
            try {
                String string = URLDecoder.decode(paramString, "UTF-8");
                strArray = string.split("=", -1);
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                localUnsupportedEncodingException.printStackTrace();
            }

            Intent localIntent = new Intent();
            localIntent.setClass(store, Store.class);
            localIntent.putExtra("operation", 2);
            localIntent.putExtra("title", strArray[1]);
            localIntent.putExtra("store_lat", strArray[2]);
            localIntent.putExtra("store_long", strArray[3]);
            localIntent.putExtra("store_address", strArray[4]);
            localIntent.putExtra("store_phone", strArray[5]);
            store.startActivity(localIntent);
            store.overridePendingTransition(0, 0);
        }
        return true;
    }
}
