/*
 * On a long press over an image in the main WebView, offers to save it. A dialog names the
 * webViewCache folder under external storage. Its confirm button passes the hit-test result to
 * SaveImageListener, and its cancel button goes to CancelImageListener. The press is consumed
 * either way.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

final class MainImageLongClickListener implements View.OnLongClickListener {
	final MainActivity activity;
	MainImageLongClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {

		String path = Environment.getExternalStorageDirectory().getPath();
		
		WebView.HitTestResult result = activity.webView.getHitTestResult();
        // Both plain images and images inside links qualify.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {          
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("儲存圖片");
            builder.setMessage("保存圖片到 " + path + File.separator + "webViewCache");
            builder.setPositiveButton("確定", new SaveImageListener(this, result));
            builder.setNegativeButton("取消", new CancelImageListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        
		return true;
	}
}
