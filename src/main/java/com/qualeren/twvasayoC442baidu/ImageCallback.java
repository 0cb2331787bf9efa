package com.qualeren.twvasayoC442baidu;

/**
 * Receives the local image path on the UI thread once ImageDownloadTask finishes.
 */
public interface ImageCallback {
	public void onImageDownloaded(String filePath);
}
