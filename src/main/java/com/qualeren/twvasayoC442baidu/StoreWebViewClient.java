/*
 * Drives the single-store web page on the Store screen. After a load, it may feed store data to
 * the page's JavaScript and set up the toolbar and map. It reports SSL certificate errors in a
 * dialog. It redirects page links, opening StorePlanning for "str=" links or the dialer for "tel:"
 * links.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StoreWebViewClient extends WebViewClient {
    final Store store;

    StoreWebViewClient(Store store) {
        this.store = store;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String script;
        // Data setup runs only while pageState is 0.
        if (this.store.pageState == 0) {
            super.onPageFinished(view, url);
            // Comparing the literals "0" and "1" gives false, so the script is built from
            // storeData.
            if ("0".equals("1"))
                script = "javascript:testinput(" + this.store.baiduStoreData + ")";
            else
                script = "javascript:testinput("+this.store.storeData + ")";
            // testinput gets the data before initialize, because both run as javascript: URLs in
            // this order.
            this.store.webView.loadUrl(script);
            this.store.webView.loadUrl("javascript:initialize()");
            Store.initToolbar(this.store);
            this.store.initMap();
        }
        // The button background is set after every finished load, whatever the pageState.
        this.store.button.setBackgroundResource(R.drawable.btn_way);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        String errorMessage = "SSL Certificate error.";
        // The dialog text depends only on the primary error. Unlisted codes keep the generic
        // message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                errorMessage = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                errorMessage = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                errorMessage = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                errorMessage = "The certificate is not yet valid.";
        }
        builder.setTitle("SSL Certificate Error");
        builder.setMessage(errorMessage);
        // The cancel button passes the SslErrorHandler to StoreSslCancelListener.
        builder.setNegativeButton("cancel", new StoreSslCancelListener(this, handler));
        builder.create().show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Unlike the StoreAll client, this one does not parse the URL. The extras come from the
        // Store activity's own fields.
        if (url.indexOf("str=") >= 0) {
            Intent intent = new Intent();
            intent.setClass(this.store, StorePlanning.class);
            intent.putExtra("operation", 2);
            intent.putExtra("title", this.store.title);
            intent.putExtra("store_lat", this.store.storeLat);
            intent.putExtra("store_long", this.store.storeLong);
            intent.putExtra("store_address", this.store.storeAddress);
            intent.putExtra("store_phone", this.store.storePhone);
            this.store.startActivity(intent);
            this.store.overridePendingTransition(0, 0);
        } else {
            // Links that are not "str=" links but contain "tel:" become a DIAL intent built from
            // the full URL, which is passed to BcContentWebViewClient.startIfHandled. Any other
            // link is not acted on.
            if (url.indexOf("tel:") >= 0)
            BcContentWebViewClient.startIfHandled(this.store, new Intent("android.intent.action.DIAL", Uri.parse(url)));
        }
        // true is returned on every path, so the WebView itself never navigates.
        return true;
    }
}
