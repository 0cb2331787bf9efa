/*
 * Closes the owning list screen by calling finish on it when the attached view is tapped.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

    final BC_C2DMList list;

    CloseClickListener(BC_C2DMList owner) {
        list = owner;
    }

    @Override
    public final void onClick(View view) {
        list.finish();
    }
}
