/*
 * onShowCustomView and onHideCustomView form a pair around one fullscreen video. Show hides
 * nonVideoLayout, adds the video view to videoLayout, remembers it with its callback and reports
 * true. Hide reverses each of those steps and reports false. The remembered videoView is the only
 * state linking the two calls.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Shows a page's video in videoLayout instead of the page (nonVideoLayout) while it plays
 * fullscreen, and tells the screen through its ToggledFullscreenCallback.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
	private final View nonVideoLayout;
	private final ViewGroup videoLayout;
	private final View loadingView;
	private final VideoEnabledWebView webView;

	/**
	 * Non-null exactly while a video is shown fullscreen.
	 */
	private View videoView;
	private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout,
			View loadingView, VideoEnabledWebView webView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
		this.webView = webView;
	}

	void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	/**
	 * Gives webView a client for a screen laid out with nonVideoLayout and videoLayout; callback
	 * hears when a video enters or leaves fullscreen.
	 */
	static VideoEnabledWebChromeClient attach(Activity activity, VideoEnabledWebView webView,
			ToggledFullscreenCallback callback) {
		// Both layout ids must exist in the activity's content view; the loading view is inflated
		// without a parent.
		VideoEnabledWebChromeClient client = new VideoEnabledWebChromeClient(
				activity.findViewById(R.id.nonVideoLayout),
				(ViewGroup) activity.findViewById(R.id.videoLayout),
				activity.getLayoutInflater().inflate(R.layout.view_loading_video, null), webView);
		client.setOnToggledFullscreen(callback);
		webView.setWebChromeClient(client);
		return client;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only FrameLayout views are taken; any other custom view is ignored and no state changes.
		if (view instanceof FrameLayout) {
			nonVideoLayout.setVisibility(View.GONE);
			videoLayout.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			videoLayout.setVisibility(View.VISIBLE);
			videoView = view;
			videoViewCallback = callback;

			// Leave fullscreen when the video ends by itself.
			if (webView != null) {
				// The script hooks only the video elements present at this moment; videos added to
				// the page later get no ended listener.
				webView.loadUrl("javascript:(function(){var v=document.getElementsByTagName('video');"
						+ "for(var i=0;i<v.length;i++){v[i].addEventListener('ended',function(){"
						+ "_VideoEnabledWebView.notifyVideoEnd();});}})()");
			}
			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.setFullscreen(true);
			}
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The requested orientation is ignored.
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		// A call with no video shown, such as a second hide, does nothing.
		if (videoView != null) {
			videoLayout.setVisibility(View.GONE);
			videoLayout.removeView(videoView);
			nonVideoLayout.setVisibility(View.VISIBLE);
			if (videoViewCallback != null) {
				// The WebView is told only after the page layout is visible again; the fields are
				// then cleared, so a new video can be shown.
				videoViewCallback.onCustomViewHidden();
			}
			videoView = null;
			videoViewCallback = null;
			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.setFullscreen(false);
			}
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// attach always supplies a view, so the default is used only by clients built directly
		// with null.
		return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
	}
}
