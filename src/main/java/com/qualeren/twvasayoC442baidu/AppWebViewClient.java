package com.qualeren.twvasayoC442baidu;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the BC main page: routes links as the tab-bar pages do and asks before going
 * past a certificate error.
 */
final class AppWebViewClient extends WebViewClient {
	final BC_MainActivity activity;

	AppWebViewClient(BC_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		ContentWebViewClient2.showSslErrorDialog(view, error,
				new SslProceedClickListener(this, handler), new SslCancelClickListener(this, handler));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return ShareWebViewClient.routeUrl(activity, url);
	}
}
