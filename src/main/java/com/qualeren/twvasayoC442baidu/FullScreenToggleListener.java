/*
 * Switches the StorePlanning window into or out of full screen when the callback fires. Entering
 * sets the full-screen and keep-screen-on window flags and, where supported, dims the system bars.
 * Leaving clears both flags and restores visible system UI.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

final class FullScreenToggleListener implements ToggledFullscreenCallback {

	final StorePlanning activity;

	FullScreenToggleListener(StorePlanning activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("InlinedApi")
	public final void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			// The flag changes apply only once the attributes are written back here.
			this.activity.getWindow().setAttributes(attrs);
			// Low-profile system UI needs Ice Cream Sandwich or later, so older devices get only
			// the window flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		} else {
			WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			this.activity.getWindow().setAttributes(attrs);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

}// *****<< FullScreenToggleListener >>*****
