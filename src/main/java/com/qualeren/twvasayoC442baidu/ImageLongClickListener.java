/*
 * Offers to save an image when the user long-presses one in the main activity's web view. The web
 * view's hit test decides whether an image was pressed. If so, a dialog names the target folder,
 * and its confirm button starts the download through SaveImageClickListener, which goes on to
 * SaveImageCallback and then the activity's handler.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

final class ImageLongClickListener implements View.OnLongClickListener {
    final BC_MainActivity activity;

    ImageLongClickListener(BC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The path is read only to build the message text; the folder itself is chosen by the
        // downloader.
        String sdcardLoc = Environment.getExternalStorageDirectory().getPath();
        final WebView.HitTestResult result = activity.webView.getHitTestResult();
        // Both plain images and images inside links qualify; any other hit type shows no dialog.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("儲存圖片");
            builder.setMessage("保存圖片到 " + sdcardLoc + File.separator + "webViewCache");
            // The hit result goes to the confirm listener, which reads the image URL from it.
            builder.setPositiveButton("確定", new SaveImageClickListener(this, result));
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.create().show();
        }
        // Returns true even when no image was hit, so the long press is always marked as handled.
        return true;
    }
}
