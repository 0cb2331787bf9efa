/*
 * Dialog button listener for AppWebViewClient's certificate-error dialog. On click it calls cancel
 * on the SslErrorHandler, so the WebView stops loading the page that failed the certificate check.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelClickListener implements DialogInterface.OnClickListener {
    final AppWebViewClient owner;
    final SslErrorHandler handler;

    SslCancelClickListener(final AppWebViewClient appWebViewClient, final SslErrorHandler handler) {
        this.owner = appWebViewClient;
        this.handler = handler;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.handler.cancel();
    }
}
