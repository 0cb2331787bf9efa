/*
 * Dialog button handler that takes the URL from the WebView.HitTestResult given at construction
 * and starts WebImageLoader.downloadImage, with an ImageDownloadCallback receiving the outcome.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.WebView;

final class SaveImageListener implements DialogInterface.OnClickListener {
	final MainImageLongClickListener owner;
	final WebView.HitTestResult result;
	SaveImageListener(MainImageLongClickListener owner, WebView.HitTestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String url = result.getExtra();
		WebImageLoader.downloadImage(url, new ImageDownloadCallback(this));
	}
}
