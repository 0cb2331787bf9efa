package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StoreWebViewClient extends WebViewClient {
    final Store store;

    StoreWebViewClient(Store paramStore) {
        this.store = paramStore;
    }

    @Override
    public final void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        String script;
        if (this.store.pageState == 0) {
            super.onPageFinished(paramWebView, paramString);
            if ("0".equals("1"))
                script = "javascript:testinput(" + this.store.baiduStoreData + ")";
            else
                script = "javascript:testinput("+this.store.storeData + ")";
            this.store.webView.loadUrl(script);
            this.store.webView.loadUrl("javascript:initialize()");
            Store.initToolbar(this.store);
            this.store.initMap();
        }
        this.store.button.setBackgroundResource(R.drawable.btn_way);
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
        localBuilder.setNegativeButton("cancel", new StoreSslCancelListener(this, paramSslErrorHandler));
        localBuilder.create().show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        if (paramString.indexOf("str=") >= 0) {
            Intent localIntent = new Intent();
            localIntent.setClass(this.store, StorePlanning.class);
            localIntent.putExtra("operation", 2);
            localIntent.putExtra("title", this.store.title);
            localIntent.putExtra("store_lat", this.store.storeLat);
            localIntent.putExtra("store_long", this.store.storeLong);
            localIntent.putExtra("store_address", this.store.storeAddress);
            localIntent.putExtra("store_phone", this.store.storePhone);
            this.store.startActivity(localIntent);
            this.store.overridePendingTransition(0, 0);
        } else {
            if (paramString.indexOf("tel:") >= 0)
            BcContentWebViewClient.startIfHandled(this.store, new Intent("android.intent.action.DIAL", Uri.parse(paramString)));
        }
        return true;
    }
}
