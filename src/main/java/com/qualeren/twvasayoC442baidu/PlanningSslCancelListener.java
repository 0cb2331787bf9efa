/*
 * Holds the PlanningWebViewClient and the SslErrorHandler handed to it; a click on the dialog
 * button calls cancel on that handler, ignoring which button index was passed.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class PlanningSslCancelListener implements DialogInterface.OnClickListener {

	final PlanningWebViewClient webClient;
	final SslErrorHandler handler;

	PlanningSslCancelListener(PlanningWebViewClient webClient, SslErrorHandler handler) {
		this.webClient = webClient;
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Stops the load that raised the certificate error.
		handler.cancel();
	}
}// *****<< PlanningSslCancelListener >>*****
