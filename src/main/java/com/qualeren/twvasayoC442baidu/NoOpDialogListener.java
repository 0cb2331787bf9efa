/*
 * A dialog click listener whose click handler takes no action, so choosing that button does
 * nothing of its own.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final C2DMList list;

    NoOpDialogListener(final C2DMList list) {
        this.list = list;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
