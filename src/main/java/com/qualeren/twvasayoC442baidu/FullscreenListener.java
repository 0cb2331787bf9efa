/*
 * Switches the main activity's window between fullscreen video mode and normal mode when the video
 * chrome client reports a change. Entering fullscreen adds the fullscreen and keep-screen-on
 * window flags and dims the system bars. Leaving clears both flags and restores normal system UI.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

final class FullscreenListener implements ToggledFullscreenCallback {
    final BC_MainActivity activity;
    
    FullscreenListener(BC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // The attributes are changed and then set back, because editing the returned object
            // alone does not update the window.
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // Keeps the display awake while fullscreen video plays.
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            // setSystemUiVisibility only exists from API 14, so older devices get just the window
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Clearing with a mask of the inverted flag leaves every other window flag unchanged.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
