/*
 * Wraps WebView so that a JavaScript bridge for video handling is added once before the first page
 * load, and keeps a reference to a video-capable chrome client. Each load method injects the
 * bridge and then calls the superclass load. setWebChromeClient also turns JavaScript on, so the
 * bridge can work without separate settings.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
	/**
	 * Set only when the chrome client given is a VideoEnabledWebChromeClient, and otherwise keeps
	 * its previous value.
	 */
	VideoEnabledWebChromeClient chromeClient;
	
	/**
	 * Guards injectJsBridge so the interface is registered only once per view.
	 */
	private boolean bridgeInjected = false;
	
	public VideoEnabledWebView(Context context) {
		super(context);
	}
	
	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Called at the start of every load method, so the bridge is in place before the first page
	 * runs.
	 */
	private void injectJsBridge() {
		if (!bridgeInjected) {
			addJavascriptInterface(new VideoWebViewWrapper(this), "_VideoEnabledWebView");
			bridgeInjected = true;
		}
	}
	
	@Override
	public void loadData(String data, String mimeType, String encoding) {
		injectJsBridge();
		super.loadData(data, mimeType, encoding);
	}
	
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		injectJsBridge();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
	
	@Override
	public void loadUrl(String url) {
		injectJsBridge();
		super.loadUrl(url);
	}
	
	@Override
	public void loadUrl(String url, Map additionalHttpHeaders) {
		injectJsBridge();
		super.loadUrl(url, additionalHttpHeaders);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		getSettings().setJavaScriptEnabled(true);
		// Any other client type is still installed, but the stored video client reference is left
		// unchanged.
		if (client instanceof VideoEnabledWebChromeClient) {
			this.chromeClient = (VideoEnabledWebChromeClient)client;
		}
		super.setWebChromeClient(client);
	}
}
