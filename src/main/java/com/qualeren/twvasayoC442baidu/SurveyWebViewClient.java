/*
 * Web view client for SurveyWeb that hides the progress indicator when a page finishes, answers
 * SSL errors through a shared dialog and sends special links out to other apps.
 * shouldOverrideUrlLoading returns true for the video scheme, dial links and a fixed set of
 * share-link prefixes, each of which it hands to an external activity. Any other URL returns false
 * so the WebView loads it itself.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SurveyWebViewClient extends WebViewClient {
	final SurveyWeb web;
	/**
	 * Format of the web URL that a video-scheme link is rewritten to; %s receives the video id.
	 */
	final String videoUrlFormat;

	SurveyWebViewClient(SurveyWeb web) {
		super();
		this.web = web;
		this.videoUrlFormat = "http://www.youtube.com/v/%s";
	}

	public final void onLoadResource(WebView view, String url) {
	}

	public final void onPageFinished(WebView view, String url) {
		this.web.toggleProgress(false);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	/**
	 * Load errors are ignored here, so the progress indicator is only hidden through
	 * onPageFinished.
	 */
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The handler is wrapped only in a cancel listener for the shared dialog helper.
		BcContentWebViewClient.showSslErrorDialog(view, error, new SslDialogCancelListener(this, handler));
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		int queryIndex;
		// For a link of the form scheme prefix + "abc?x=1", the id "abc" between the prefix and
		// "?" fills the format. With no "?" after the prefix nothing opens, yet true is still
		// returned.
		if (url.startsWith("vnd.youtube:")) {
			queryIndex = url.indexOf("?");
			if (queryIndex > 0) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(String.format(this.videoUrlFormat,
						new Object[] { url.substring(
								"vnd.youtube:".length(), queryIndex) })));
				this.web.startActivity(intent);
			}
		} else if (url.startsWith("tel:")) {
			// Dial links go through BcContentWebViewClient.startIfHandled, while the share
			// prefixes below call startActivity directly.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.DIAL", uri);
			BcContentWebViewClient.startIfHandled(this.web, intent);
		} else if (url.startsWith("http://www.facebook.com/share")) {
			// This and each following prefix branch open the URL with a VIEW intent, and the
			// WebView does not load it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("http://twitter.com/")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("http://v.t.sina.com.cn/share")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("https://twvasayoC442baidu.google.com/share")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("http://www.plurk.com")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("http://line.naver.jp/R/msg/text")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("mailto:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("http://line.naver.jp/ti")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else if (url.startsWith("http://line.me/ti/p/")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.web.startActivity(intent);
		} else {
			// documents are also handed to an external viewer, but the WebView still loads them
			if (url.endsWith(".docx")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				this.web.startActivity(intent);
			} else if (url.endsWith(".pdf")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				this.web.startActivity(intent);
			}
			return false;
		}

		// Reached only by the handled schemes and prefixes above, telling the WebView not to load
		// the URL itself.
		return true;
	}
}
