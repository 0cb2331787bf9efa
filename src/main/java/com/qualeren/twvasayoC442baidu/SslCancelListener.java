/*
 * Dialog button handler for a certificate error. handler.cancel stops the load, so the page behind
 * the bad certificate is not shown.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener implements DialogInterface.OnClickListener {
	final LoginWebViewClient client;
	final SslErrorHandler handler;
	
	SslCancelListener(LoginWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
