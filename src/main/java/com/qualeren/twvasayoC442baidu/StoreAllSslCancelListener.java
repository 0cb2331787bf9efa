package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class StoreAllSslCancelListener implements DialogInterface.OnClickListener {
    final StoreAllWebViewClient client;
    final SslErrorHandler handler;

    StoreAllSslCancelListener(StoreAllWebViewClient paramStoreAllWebViewClient, SslErrorHandler paramSslErrorHandler) {
        this.client = paramStoreAllWebViewClient;
        this.handler = paramSslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.handler.cancel();
    }
}
