package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client for the content screen. It hands some URLs to other apps through intents and
 * tells the user of a certificate error, whose load is then cancelled.
 */
final class BcContentWebViewClient extends WebViewClient {

	final BC_C2DMContent content;

	BcContentWebViewClient(BC_C2DMContent content) {
		this.content = content;
	}

	public void onLoadResource(WebView view, String url) {
	}

	public void onPageFinished(WebView view, String url) {
		// Calls back into the content screen once for every page that finishes loading.
		this.content.hideLoading();
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	/**
	 * Override WebViewClient.onReceiveSslError() in order to tell the user why the page is not loaded.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		showSslErrorDialog(view, error, new BcContentSslCancelListener(this, handler));
	}

	/**
	 * The prompt itself, shared by the web clients that offer it: a page behind a broken
	 * certificate is not loaded, so its only button cancels the pending load.
	 */
	static void showSslErrorDialog(WebView view, SslError error, DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		String message = "SSL Certificate error.";

		// Error codes not listed here keep the generic "SSL Certificate error." text.
		switch (error.getPrimaryError()) {
			case SslError.SSL_UNTRUSTED:
				message = "The certificate authority is not trusted.";
				break;
			case SslError.SSL_EXPIRED:
				message = "The certificate has expired.";
				break;
			case SslError.SSL_IDMISMATCH:
				message = "The certificate Hostname mismatch.";
				break;
			case SslError.SSL_NOTYETVALID:
				message = "The certificate is not yet valid.";
				break;
		}

		builder.setTitle("SSL Certificate Error");
		builder.setMessage(message);
		builder.setNegativeButton("cancel", cancel);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Starts the intent; on a device with no app to take it (no dialer, no viewer) the link does
	 * nothing.
	 */
	static void startIfHandled(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Override the URL that should be loaded break out vnd.youtube URL's to allow playing YouTube videos in the YouTube application.
	 */
	final String youtubeUrlFormat = "http://www.youtube.com/v/%s";

	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Open vnd.youtube links as YouTube video URLs
		if (url.startsWith("vnd.youtube:")) {
			int endIndex = url.indexOf("?");
			if (endIndex > 0) {
				Intent launchIntent = new Intent();
				launchIntent.setAction(Intent.ACTION_VIEW);
				Uri videoUri = Uri.parse(String.format(youtubeUrlFormat, url.substring(12, endIndex)));
				launchIntent.setData(videoUri);
				this.content.startActivity(launchIntent);
			}
			// Returns true even when no "?" was found and nothing was launched, so the WebView
			// never tries to load a vnd.youtube URL itself.
			return true;
		} else if (url.startsWith("tel:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startIfHandled(this.content, intent);
			return true;
		} else if (url.startsWith("http://www.facebook.com/share")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.startsWith("http://twitter.com/")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.startsWith("http://v.t.sina.com.cn/share")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.startsWith("https://twvasayoC442baidu.google.com/share")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.startsWith("http://www.plurk.com")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.startsWith("http://line.naver.jp/R/msg/text") || url.startsWith("mailto:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.startsWith("http://line.naver.jp/ti")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.startsWith("http://line.me/ti/p/")) {
			// ** Use Line@ **
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.content.startActivity(intent);
			return true;
		} else if (url.endsWith(".docx")) {
			// ** if then use third party App to open it.. **
			Uri uri = Uri.parse(url);
			// For .docx and .pdf an external app, if any, opens the URL and the WebView does not load
			// it. A URL that matches an earlier prefix is handled there even if it ends in .pdf.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startIfHandled(this.content, intent);
			return true;
		} else if (url.endsWith(".pdf")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startIfHandled(this.content, intent);
			return true;
		}
		// false lets the WebView load every other URL itself.
		return false;
	}

}// *****<< BcContentWebViewClient >>*****
