/*
 * Starts downloading the long-pressed image when the user confirms the save dialog.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.WebView;

final class SaveImageClickListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener parent;
    final WebView.HitTestResult result;
    
    SaveImageClickListener(ImageLongClickListener parent, WebView.HitTestResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For image hit types getExtra gives the image URL; SaveImageCallback receives the local
        // path once the download finishes.
        WebImageLoader.downloadImage(result.getExtra(), new SaveImageCallback(this));
    }
}
