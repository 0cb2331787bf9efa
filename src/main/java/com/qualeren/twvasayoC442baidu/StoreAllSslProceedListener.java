package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class StoreAllSslProceedListener implements DialogInterface.OnClickListener {
    final StoreAllWebViewClient client;
    final SslErrorHandler handler;

    StoreAllSslProceedListener(StoreAllWebViewClient paramStoreAllWebViewClient, SslErrorHandler paramSslErrorHandler) {
        this.client = paramStoreAllWebViewClient;
        this.handler = paramSslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.handler.proceed();
    }
}
