/*
 * Makes sure a webViewCache folder exists at the root of external storage. It then starts an
 * ImageDownloadTask that saves the image there and reports the saved path to the callback.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/*
 * 建置存放圖片的資料夾(webViewCache)，
 * 
 * 並且執行另一個類別(ImageDownloadTask.java)下載圖片
 * 
 * Input:(下載圖片URL，自訂義callback)
 */

public final class WebImageLoader {
	public static void downloadImage(String url, ImageCallback callback) {
		String root = Environment.getExternalStorageDirectory().getPath();
		File dir = new File(root+File.separator+"webViewCache");
		
		if(!dir.exists()){
			// mkdir creates only this one level, so the storage root itself must already exist.
			dir.mkdir();
		}
		
		// Download it
		String dirPath = dir.getPath();
		Log.e("下载图片的url",url);

		new ImageDownloadTask(url, dirPath, callback).execute();
	}
}
