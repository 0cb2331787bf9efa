/*
 * Dialog button handler for a certificate error. handler.proceed resumes loading the page despite
 * the error reported to the WebView client.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslContinueListener implements DialogInterface.OnClickListener {
	final LoginWebViewClient client;
	final SslErrorHandler handler;
	
	SslContinueListener(LoginWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
