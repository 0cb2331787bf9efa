package com.qualeren.twvasayoC442baidu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

/**
 * Hands a file the BC main page wants to download to an app that can view or fetch it.
 */
final class WebDownloadListener implements DownloadListener {
	final BC_MainActivity activity;

	WebDownloadListener(BC_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.e("WebDownloadListener", "no app opens " + url);
		}
	}
}
