package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualeren.twvasayoC442baidu.util.AppLog;

/**
 * Client for the planning map page. After a load it injects the Baidu or Google script, tells
 * the user of a certificate error, whose load is then cancelled, and sends tel: links to the dialer.
 */
final class PlanningWebViewClient extends WebViewClient {

	final StorePlanning planning;
	final String address;
	final String googleScript;
	final String baiduScript;

	PlanningWebViewClient(StorePlanning planning, String address, String googleScript, String baiduScript) {
		this.planning = planning;
		this.address = address;
		this.googleScript = googleScript;
		this.baiduScript = baiduScript;
	}

	// Escapes text for use inside a double-quoted JavaScript string
	private static String escapeJs(String text) {
		// null stays null, and string concatenation then puts the text "null" between the quotes.
		if (text == null) {
			return null;
		}
		// The backslash is replaced first, so the backslashes added for quotes are not doubled
		// again: a"b becomes a\"b.
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		String title = "<div id='content'><div id='siteNotice'></div><h1 id='firstHeading' class='firstHeading'>" + this.planning.getString(R.string.store_GPS) + "</h1><div id='bodyContent'><p><b>" + this.planning.address + "</b></p></div></div>";

		// Scripts are injected only when state is 0; other finished loads do nothing more. Baidu
		// uses the current planning.address, while Google uses the address fixed in the
		// constructor.
		if (this.planning.state == 0) {
			/** The baidu API */
			String baiduUrl = "javascript:getuseradd(\"" + escapeJs(this.planning.address) + "\")";
			/** The google API */
			String googleUrl = "javascript:testinput2(\"" + escapeJs(title) + "\",\"" + escapeJs(this.address) + "\")";

			// hideLoading runs before the script is loaded, and pageReady runs after it.
			this.planning.hideLoading();

			// Everything goes into one javascript: URL joined by ";": the page script, then the
			// call with the escaped arguments, then initialize().
			String googleState2 = this.googleScript + ";" + googleUrl + ";javascript:initialize();";
			String baiduState2 = this.baiduScript + ";" + baiduUrl + ";javascript:initialize();";

			AppLog.warn("註解位址~~~~~~~~~~~~~~~", "Google  " + googleState2);
			AppLog.warn("註解位址~~~~~~~~~~~~~~~", "Baidu  " + baiduState2);
			// provider "1" picks Baidu and any other value picks Google; a null provider throws.
			if (planning.provider.equals("1")) {
				this.planning.webView.loadUrl(baiduState2);
			} else {
				this.planning.webView.loadUrl(googleState2);
			}
			this.planning.pageReady();
		}
	}

	/**
	 * Override WebViewClient.onReceiveSslError() in order to tell the user why the page is not loaded.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		String message = "SSL Certificate error.";

		// Error codes not listed here keep the generic message.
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
		builder.setNegativeButton("cancel", new PlanningSslCancelListener(this, handler));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// "tel:" is matched anywhere in the URL, not only as a prefix.
		if (url.indexOf("tel:") >= 0) {
			BcContentWebViewClient.startIfHandled(this.planning, new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		}
		// Always true, so the WebView never follows a link itself.
		return true;
	}// public boolean shouldOverrideUrlLoading(WebView view, String url)

}// *****<< PlanningWebViewClient >>*****
