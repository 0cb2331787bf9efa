/*
 * Finishes an image save on the thread that created the handler by registering the downloaded file
 * with the device gallery. It expects msg.obj to hold the saved file's absolute path, which
 * SaveImageCallback sends. It inserts the file into MediaStore, asks the media scanner to index it
 * and then tells the user.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.FileNotFoundException;

/**
 * Built with Handler's no-argument constructor, so messages run on the Looper of the thread that
 * created it.
 */
final class ImageSaveHandler extends Handler {
    final BC_MainActivity activity;
    
    ImageSaveHandler(BC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Expects a String path and fails if obj is null or another type.
        String imagePath = (String)msg.obj;
        
        // The display name is the last path segment, for example "/sdcard/webViewCache/a.jpg"
        // gives "a.jpg".
        String[] parts = imagePath.split("/");
        String fileName = parts[parts.length - 1];
        
        try {
            // If the file cannot be found, the method returns early, so no scan broadcast or toast
            // follows.
            MediaStore.Images.Media.insertImage(activity.getApplicationContext().getContentResolver(), imagePath, fileName, null);
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath));
        activity.getApplicationContext().sendBroadcast(intent);
        
        Toast.makeText(activity, "圖片已保存", Toast.LENGTH_LONG).show();
    }
}
