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

	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		BcContentWebViewClient.showSslErrorDialog(view, error, new SslDialogCancelListener(this, handler));
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		int queryIndex;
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
			Uri uri2 = Uri.parse(url);
			Intent intent2 = new Intent("android.intent.action.DIAL", uri2);
			BcContentWebViewClient.startIfHandled(this.web, intent2);
		} else if (url.startsWith("http://www.facebook.com/share")) {
			Uri uri7 = Uri.parse(url);
			Intent intent7 = new Intent("android.intent.action.VIEW", uri7);
			this.web.startActivity(intent7);
		} else if (url.startsWith("http://twitter.com/")) {
			Uri uri8 = Uri.parse(url);
			Intent intent8 = new Intent("android.intent.action.VIEW", uri8);
			this.web.startActivity(intent8);
		} else if (url.startsWith("http://v.t.sina.com.cn/share")) {
			Uri uri9 = Uri.parse(url);
			Intent intent9 = new Intent("android.intent.action.VIEW", uri9);
			this.web.startActivity(intent9);
		} else if (url.startsWith("https://twvasayoC442baidu.google.com/share")) {
			Uri uri10 = Uri.parse(url);
			Intent intent10 = new Intent("android.intent.action.VIEW", uri10);
			this.web.startActivity(intent10);
		} else if (url.startsWith("http://www.plurk.com")) {
			Uri uri11 = Uri.parse(url);
			Intent intent11 = new Intent("android.intent.action.VIEW", uri11);
			this.web.startActivity(intent11);
		} else if (url.startsWith("http://line.naver.jp/R/msg/text")) {
			Uri uri12 = Uri.parse(url);
			Intent intent12 = new Intent("android.intent.action.VIEW", uri12);
			this.web.startActivity(intent12);
		} else if (url.startsWith("mailto:")) {
			Uri uri13 = Uri.parse(url);
			Intent intent13 = new Intent("android.intent.action.VIEW", uri13);
			this.web.startActivity(intent13);
		} else if (url.startsWith("http://line.naver.jp/ti")) {
			Uri uri14 = Uri.parse(url);
			Intent intent14 = new Intent("android.intent.action.VIEW", uri14);
			this.web.startActivity(intent14);
		} else if (url.startsWith("http://line.me/ti/p/")) {
			Uri uri15 = Uri.parse(url);
			Intent intent15 = new Intent("android.intent.action.VIEW", uri15);
			this.web.startActivity(intent15);
		} else {
			// documents are also handed to an external viewer, but the WebView still loads them
			if (url.endsWith(".docx")) {
				Uri uri16 = Uri.parse(url);
				Intent intent16 = new Intent("android.intent.action.VIEW", uri16);
				this.web.startActivity(intent16);
			} else if (url.endsWith(".pdf")) {
				Uri uri17 = Uri.parse(url);
				Intent intent17 = new Intent("android.intent.action.VIEW", uri17);
				this.web.startActivity(intent17);
			}
			return false;
		}

		return true;
	}
}
