/*
 * Dialog button listener that tells the SslErrorHandler to go on loading the page despite the
 * certificate error.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class BcContentSslProceedListener implements
		android.content.DialogInterface.OnClickListener {
	final BcContentWebViewClient holder;
	final SslErrorHandler handler;

	BcContentSslProceedListener(BcContentWebViewClient holder,
			SslErrorHandler handler) {
		this.holder = holder;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Acts only on the handler given for that one error.
		handler.proceed();
	}
}
