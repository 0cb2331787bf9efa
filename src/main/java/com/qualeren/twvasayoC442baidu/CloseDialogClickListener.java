/*
 * Closes the C2DMDialog activity by calling finish on it when the clicked view is pressed.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final C2DMDialog dialog;

    CloseDialogClickListener(final C2DMDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.finish();
    }
}
