/*
 * Dialog click listener that cancels the pending SSL error, so the WebView does not go on with the
 * page whose certificate failed; SurveyWebViewClient hands it to the error dialog.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final SurveyWebViewClient holder;
	final SslErrorHandler handler;

	SslDialogCancelListener(SurveyWebViewClient holder,
			SslErrorHandler handler) {
		this.holder = holder;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.cancel();
	}
}
