/*
 * WebViewClient holding a MainActivity; it sends outside links to other apps, shows SSL
 * certificate errors in a dialog and dismisses the activity's progress dialog when a page
 * finishes. shouldOverrideUrlLoading delegates to the static routeUrl. routeUrl tests prefixes and
 * suffixes in a fixed order, starts an ACTION_VIEW or ACTION_DIAL intent for the first match, and
 * returns whether the WebView should skip the load. The SSL dialog's one button passes the
 * SslErrorHandler to a ShareSslCancelListener.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShareWebViewClient extends WebViewClient {

	final MainActivity activity;
	/**
	 * The %s takes the video id that routeUrl cuts out of a vnd.youtube: URL.
	 */
	static final String youtubeUrlFormat = "http://www.youtube.com/v/%s";
	
	ShareWebViewClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading url; returning false lets it load as
		// usual.
		return routeUrl(activity, url);
	}

	/**
	 * Hands share, phone, mail, YouTube and document links to other apps; true when the WebView
	 * must not load the URL itself. BC_MainActivity's AppWebViewClient routes the same way.
	 */
	static boolean routeUrl(Activity activity, String url) {
		// This stays false for unmatched URLs and for the .docx and .pdf branches, so the WebView
		// loads those itself.
		boolean run = false;
		if (url.startsWith("vnd.youtube:")) {
			int index = url.indexOf("?");
			// Without a '?' no intent is started, yet run still becomes true, so the WebView loads
			// nothing.
			if (index > 0) {
				// 12 is the length of "vnd.youtube:", so the id is the text up to '?':
				// "vnd.youtube:abc123?x=1" yields "abc123", which is formatted into
				// youtubeUrlFormat.
				url = url.substring(12, index);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(String.format(youtubeUrlFormat, url)));
				activity.startActivity(intent);
			}
			run = true;
		} else if (url.startsWith("tel:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			// Unlike the other branches, the dial intent goes through
			// BcContentWebViewClient.startIfHandled instead of startActivity.
			BcContentWebViewClient.startIfHandled(activity, intent);
			run = true;
		}else if(url.startsWith("http://www.facebook.com/share")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	// startActivity throws ActivityNotFoundException when no installed app handles the
	    	// intent.
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("http://twitter.com/")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("http://v.t.sina.com.cn/share")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("https://plus.google.com/share")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("http://www.plurk.com")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("http://line.naver.jp/R/msg/text")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("mailto:")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("http://line.naver.jp/ti")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			run = true;
		}else if(url.startsWith("http://line.me/ti/p/")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
			// The suffix checks come last and are exact and case-sensitive, so "file.PDF" or
			// "file.pdf?dl=1" is not matched.
			run = true;
		}else if(url.endsWith(".docx")){
			// the WebView still loads the document as well
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
		}else if(url.endsWith(".pdf")){
			Uri uri = Uri.parse(url);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	activity.startActivity(intent);
		}

		return run;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		String message = "SSL Certificate error.";
		// Only the primary error picks the text; any other code, such as
		// SslError.SSL_DATE_INVALID, keeps the generic message.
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
		// super is not called, so this method neither proceeds nor cancels; the pending load is
		// left to the handler held by ShareSslCancelListener.
		builder.setNegativeButton("cancel", new ShareSslCancelListener(this, handler));
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}
}
