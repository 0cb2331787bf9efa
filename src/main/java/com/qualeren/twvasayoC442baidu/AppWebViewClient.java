package com.qualeren.twvasayoC442baidu;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the BC main page: routes links as the tab-bar pages do, tells the activity which
 * page is shown (JsBridge answers only the app's own pages) and tells the user of a certificate
 * error, whose load is then cancelled.
 */
final class AppWebViewClient extends WebViewClient {
	final BC_MainActivity activity;

	AppWebViewClient(BC_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		BcContentWebViewClient.showSslErrorDialog(view, error, new SslCancelClickListener(this, handler));
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.pageUrl = url;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return ShareWebViewClient.routeUrl(activity, url);
	}
}
