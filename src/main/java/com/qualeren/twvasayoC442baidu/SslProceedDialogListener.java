/*
 * Dialog button handler that lets the pending SSL error handler proceed, so the WebView keeps
 * loading despite the certificate error.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedDialogListener implements DialogInterface.OnClickListener {

	final PlanningWebViewClient webClient;
	final SslErrorHandler handler;

	SslProceedDialogListener(PlanningWebViewClient webClient, SslErrorHandler handler) {
		this.webClient = webClient;
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		handler.proceed();
	}
}// *****<< SslProceedDialogListener >>*****
