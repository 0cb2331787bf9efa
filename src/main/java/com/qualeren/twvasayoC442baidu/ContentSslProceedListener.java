/*
 * Dialog button for a certificate error raised under ContentWebViewClient: a click calls proceed
 * on the SslErrorHandler it was built with, so the WebView goes on loading the page.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class ContentSslProceedListener implements DialogInterface.OnClickListener {
    final ContentWebViewClient owner;
    final SslErrorHandler handler;

    ContentSslProceedListener(final ContentWebViewClient contentWebViewClient, final SslErrorHandler handler) {
        this.owner = contentWebViewClient;
        this.handler = handler;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.handler.proceed();
    }
}
