/*
 * Closes the image-save confirmation dialog's cancel button with no extra work.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener parent;

    /**
     * Keeps the long-click listener that built the dialog, although onClick never reads it.
     */
    CancelClickListener(ImageLongClickListener parent) {
        this.parent = parent;
    }

    /**
     * Does nothing, so the dialog's usual button behaviour simply dismisses it and no download
     * starts.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
