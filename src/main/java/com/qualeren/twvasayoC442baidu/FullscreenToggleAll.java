/*
 * Toggles fullscreen for the StoreAll activity's window. Turning it on ORs in the fullscreen and
 * keep-screen-on flags and requests low-profile system bars. Turning it off masks out the same two
 * flags and requests visible system bars.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

final class FullscreenToggleAll implements ToggledFullscreenCallback {
    final StoreAll store;

    FullscreenToggleAll(StoreAll store) {
        this.store = store;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // The flags only reach the window through the setAttributes call that follows, so the
            // read-modify-write order matters.
            WindowManager.LayoutParams attributes = this.store.getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.store.getWindow().setAttributes(attributes);
            // The system UI visibility call is guarded to API 14 and above, where these constants
            // exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                this.store.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            WindowManager.LayoutParams attributes = this.store.getWindow().getAttributes();
            // AND with the complement clears only the named bits, so flags set elsewhere survive.
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.store.getWindow().setAttributes(attributes);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                this.store.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
