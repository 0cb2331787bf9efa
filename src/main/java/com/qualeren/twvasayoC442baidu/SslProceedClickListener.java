/*
 * Continues loading a page after an SSL certificate error once the user picks the proceed option
 * in a dialog.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedClickListener implements DialogInterface.OnClickListener {
    final AppWebViewClient parent;
    final SslErrorHandler handler;
    
    SslProceedClickListener(AppWebViewClient parent, SslErrorHandler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Tells the WebView to go on loading despite the reported certificate error.
        handler.proceed();
    }
}
