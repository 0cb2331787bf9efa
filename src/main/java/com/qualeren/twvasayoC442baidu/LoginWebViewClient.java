/*
 * WebView client for the login page. When a finished page's URL starts with oob or contains
 * login_success, it reads access_token from the URL fragment, shows a toast, passes the token to
 * InternetChecker and finishes the login activity. A certificate error opens a dialog that names
 * the kind of error and offers only a cancel button.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class LoginWebViewClient extends WebViewClient {
	final LoginActivity activity;
	
	LoginWebViewClient(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (url.startsWith("oob") || url.contains("login_success")) {

        	// With no # in the URL, indexOf gives -1 and substring(0) keeps the whole URL.
        	int index = url.indexOf("#");

            // Uri reads parameters only from a query string, so the fragment is placed after a ?
            // on a dummy base. For example, the fragment access_token=abc&expires_in=60 then
            // yields abc for access_token.
            url = "http://localhost/?" + url.substring(index+1);
            Uri loginResult = Uri.parse(url);
            // If the URL has no such parameter, accessToken is null, and that null is still put
            // into the extra.
            String accessToken = loginResult.getQueryParameter("access_token");
            Log.d(LoginActivity.TAG, ">>> Get Original AccessToken");
            Toast.makeText(activity, "get access token success", Toast.LENGTH_SHORT).show();
            
            /*
             * 把登录结果作为参数传递给 Demo
             */
            Intent intent = new Intent("com.baidu.pushdemo.action.LOGIN");
            // Passes the token to InternetChecker, then finish removes the login page from the
            // back stack.
            intent.setClass(activity, InternetChecker.class);
            intent.putExtra("access_token", accessToken);
            activity.startActivity(intent);
            activity.finish();
        }
    }
	
    @Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defers to the default handling, which lets the link load inside this WebView.
		return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * The page load waits until the user's tap cancels it on handler: a login page behind a broken
     * certificate is not loaded.
     */
    @Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        String message = "SSL Certificate error.";
        // Primary errors other than the four listed keep the generic message.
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
        builder.setNegativeButton("cancel",
                new SslCancelListener(this, handler));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
