package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.WebView;

final class SaveImageListener implements DialogInterface.OnClickListener {
	final ImageLongClickListener2 owner;
	final WebView.HitTestResult result;
	SaveImageListener(ImageLongClickListener2 owner, WebView.HitTestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The hit-test result was captured at long-press time, so this is the image that was
		// pressed, not whatever is under the finger now.
		String url = result.getExtra();
		WebImageLoader.downloadImage(url, new ImageDownloadCallback(this));
	}
}
