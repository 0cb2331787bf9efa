/*
 * Cancel button of the certificate error dialog. Cancelling the SslErrorHandler stops loading the
 * page whose certificate failed.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class BcContentSslCancelListener implements android.content.DialogInterface.OnClickListener {
    final BcContentWebViewClient holder;
    final SslErrorHandler handler;

    BcContentSslCancelListener(BcContentWebViewClient holder, SslErrorHandler handler) {
        super();
        this.holder = holder;
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
    }
}
