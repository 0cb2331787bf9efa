/*
 * Downloads an image on a background thread into a cache directory and hands the saved file's path
 * to an ImageCallback on the UI thread. The file is named after the last path segment of the URL.
 * If a file of that name already exists, its path is returned with no network access, so later
 * requests reuse the first download. A failure yields null, and the callback is then skipped.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/*
 * WebImageLoader.java執行後將會執行此類別，
 * 
 * 圖片第一次需要下載，之後因為圖片已儲存在手機，直接使用已存的檔案
 * 
 * Input:(下載圖片URL，存放資料夾，自訂義callback)
 * 
 * Output:(圖片檔案路徑)
 */

final class ImageDownloadTask extends AsyncTask<Void, Void, String> {
	final String url;
	final String dir;  // webViewCache
	String fileName;
	InputStream input;
	OutputStream output;
	final ImageCallback callback;
	
	ImageDownloadTask(String url, String dir, ImageCallback callback) {
		this.url = url;
		this.dir = dir;  // webViewCache
		this.callback = callback;
	}
	
	/**
	 * The cache key is only the last segment: a URL ending in /img/photo.png maps to photo.png in
	 * dir, so two URLs that end alike share one file.
	 */
	private String downloadToFile() {
		String[] values = url.split("/");
		fileName = values[values.length - 1];
		
		File file = new File(dir + File.separator + fileName);
		if (file.exists()) {
		    return file.getPath();
		} else {
			try {
				input = new URL(url).openStream();
				if (input == null) 
				    return null;
			
				output = new FileOutputStream(file);
			
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);  // save to file
				}
			
				Log.e("OK??", "----------");
			
				if(input != null){
					input.close();
				}
			
				if(output != null){
					output.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				// A download cut off midway must not stay behind as the cached image.
				file.delete();
				return null;
			}
			return file.getPath();
		}
	}
	
	@Override
	protected final String doInBackground(Void... params) {
		return downloadToFile();
	}
	
	@Override
	protected final void onPostExecute(String filePath) {
		super.onPostExecute(filePath);
		if (filePath != null){
			callback.onImageDownloaded(filePath);
		}
	}
}
