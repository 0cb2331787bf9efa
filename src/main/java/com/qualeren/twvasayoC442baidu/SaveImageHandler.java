/*
 * Registers a downloaded image with the gallery. The message's obj is a file path, which is
 * inserted into MediaStore's image collection under its file name and then announced with a
 * media-scanner broadcast, after which a toast confirms the save.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.FileNotFoundException;

final class SaveImageHandler extends Handler {
	
	final MainActivity activity;

	SaveImageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
    	
        String path = (String) msg.obj;
        
        // The title is the text after the last '/', so "/sdcard/pics/cat.jpg" gives "cat.jpg"; a
        // path with no '/' is used whole.
        String[] pathArray = path.split("/");
        String fileName = pathArray[pathArray.length - 1];
        try {
            MediaStore.Images.Media.insertImage(activity.getApplicationContext().getContentResolver(), path, fileName, null);
        } catch (FileNotFoundException e) {
            // On FileNotFoundException only the stack trace is printed; the scan broadcast and the
            // toast below still run.
            e.printStackTrace();
        }
        // 最後通知圖庫更新
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        Toast.makeText(activity, "圖片已保存", Toast.LENGTH_LONG).show();
	}
	
}
