/*
 * Reloads the main activity's home page when the refresh control is tapped.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final BC_MainActivity activity;
    
    RefreshClickListener(BC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // All reload logic lives in the activity, so this listener holds no state of its own.
        activity.loadHomePage();
    }
}
