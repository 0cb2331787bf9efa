/*
 * Switches the content screen in and out of fullscreen when asked through the callback. Entering
 * sets pauseMode to 1, adds the fullscreen and keep-screen-on window flags, and dims the system
 * bars on Android 4.0 and later. Leaving reverses each of these steps and sets pauseMode back to
 * 0.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

final class FullscreenCallback implements ToggledFullscreenCallback {
    final C2DMContent content;

    FullscreenCallback(final C2DMContent content) {
        this.content = content;
    }

    @SuppressLint({"InlinedApi"})
    @Override
    public final void setFullscreen(final boolean b) {
        if (b) {
            this.content.pauseMode = 1;
            final WindowManager.LayoutParams attributes = this.content.getWindow().getAttributes();
            // Both flags are ORed in so any other window flags already set stay as they are.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.content.getWindow().setAttributes(attributes);
            // System UI visibility flags exist only from API 14, so older devices get the window
            // flags alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.content.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
            return;
        }
        this.content.pauseMode = 0;
        final WindowManager.LayoutParams attributes2 = this.content.getWindow().getAttributes();
        // Clearing with AND-NOT removes only these two flags, undoing the fullscreen branch
        // without touching the others.
        attributes2.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attributes2.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.content.getWindow().setAttributes(attributes2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.content.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
