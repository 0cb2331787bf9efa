/*
 * Completion callback for SaveImageListener's download: it shows a completion toast, then wraps
 * the saved file name in a Message and sends it to the activity's saveImageHandler.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.Message;
import android.widget.Toast;

final class ImageDownloadCallback implements ImageCallback {
	final SaveImageListener owner;
	ImageDownloadCallback(SaveImageListener owner) {
		this.owner = owner;
	}

	@Override
	public void onImageDownloaded(String fileName) {
		Toast.makeText(owner.owner.activity, "下載完成", Toast.LENGTH_LONG).show();
		// Message.obtain takes a pooled message, and obj must be the path string, because
		// SaveImageHandler casts it to String and splits it on '/'.
		Message msg = Message.obtain();
		msg.obj = fileName;
		owner.owner.activity.saveImageHandler.sendMessage(msg);
	}
}
