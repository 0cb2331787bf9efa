/*
 * Switches the content screen's window into and out of fullscreen. Enabling adds the fullscreen
 * and keep-screen-on window flags and asks for low-profile system bars. Disabling clears both
 * flags and restores visible system UI. Each call also stores the chosen system UI value in
 * owner.systemUiVisibility.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

final class BcContentFullscreenListener implements ToggledFullscreenCallback {
	final BC_C2DMContent owner;
	BcContentFullscreenListener(BC_C2DMContent owner) {
		this.owner = owner;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void setFullscreen(boolean enable) {
		
		if (enable) {
			owner.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			
			// The flags are OR-ed into the current attributes and written back, so the window's
			// other flags stay as they were.
			WindowManager.LayoutParams lp = owner.getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			owner.getWindow().setAttributes(lp);
		
			// The decor-view call runs only on API 14 and up, where these system UI flags exist;
			// older devices get only the window flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				owner.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}

		} else {
			owner.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
			
			WindowManager.LayoutParams attrs = owner.getWindow().getAttributes();
			// AND-NOT clears just these two bits and keeps every other flag the window has.
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			owner.getWindow().setAttributes(attrs);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				owner.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
		
	}

}
