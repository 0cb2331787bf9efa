/*
 * Dialog button handler that calls proceed on the SslErrorHandler given at construction, so the
 * WebView continues the load despite the certificate error.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedListener implements DialogInterface.OnClickListener {
	final ShareWebViewClient owner;
	final SslErrorHandler handler;
	
	SslProceedListener(ShareWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();			
	}
}
