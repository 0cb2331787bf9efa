/*
 * Receives the downloaded image's local path, tells the user the download finished, and hands the
 * path to the main activity's handler for gallery registration.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.Message;
import android.widget.Toast;

final class SaveImageCallback implements ImageCallback {
     final SaveImageClickListener parent;
    
    SaveImageCallback(SaveImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onImageDownloaded(String saveImagePath) {
        // The activity is reached through the confirm listener and then the long-click listener
        // that created it.
        Toast.makeText(parent.parent.activity, "下載完成", Toast.LENGTH_LONG).show();
        // Message.obtain reuses a pooled message, and the path in obj is what ImageSaveHandler
        // reads.
        Message msg = Message.obtain();
        msg.obj = saveImagePath;
        parent.parent.activity.handler.sendMessage(msg);
    }
}
