/*
 * Dialog button for a certificate error under StoreAllWebViewClient: a click calls proceed on the
 * stored SslErrorHandler, so the page keeps loading after the error.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class StoreAllSslProceedListener implements DialogInterface.OnClickListener {
    final StoreAllWebViewClient client;
    final SslErrorHandler handler;

    StoreAllSslProceedListener(StoreAllWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.proceed();
    }
}
