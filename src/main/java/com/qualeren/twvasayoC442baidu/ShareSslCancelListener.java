/*
 * Keeps the ShareWebViewClient and the SslErrorHandler given at creation; a click calls cancel on
 * that handler, and the dialog's button index is not used.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Dialog button that cancels the load after a certificate error.
 */
final class ShareSslCancelListener implements DialogInterface.OnClickListener {
	final ShareWebViewClient owner;
	final SslErrorHandler handler;
	
	ShareSslCancelListener(ShareWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();			
	}
}
