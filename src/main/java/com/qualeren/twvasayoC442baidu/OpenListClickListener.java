/*
 * Opens the notification list screen from the main activity and reuses the list already in the
 * task instead of stacking a new one.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class OpenListClickListener implements View.OnClickListener {
    final BC_MainActivity activity;

    OpenListClickListener(BC_MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        Intent notiC2dmList = new Intent();
        notiC2dmList.setClass(activity, BC_C2DMList.class);
        // CLEAR_TOP closes any activities above an existing list instance, so repeated taps do not
        // pile up copies.
        notiC2dmList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(notiC2dmList);
    }
}
