/*
 * Switches MainActivity between fullscreen and normal display, and records the mode in
 * activity.fullscreenState as 1 or 0. Turning it on sets the fullscreen and keep-screen-on window
 * flags and, from API 14 on, dims the system bars. Turning it off clears both flags and restores
 * normal bars.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/*
 * in MainActivity
 * （滿版全螢幕切換）
 */

final class FullscreenSwitchListener implements ToggledFullscreenCallback {
	final MainActivity activity;
	
	FullscreenSwitchListener(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public final void setFullscreen(boolean on) {
		if (on) {
		    activity.fullscreenState = 1;
		    WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
		    attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		    attr.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		    // The changed flags take effect only once the attributes are handed back to the window
		    // here; the same holds for the branch below.
		    activity.getWindow().setAttributes(attr);
		    // System UI visibility flags exist only from API 14, so older devices get the window
		    // flags alone.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    	activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		    }
		} else {
	    	activity.fullscreenState = 0;
	    	WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
	    	attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    	attr.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	    	activity.getWindow().setAttributes(attr);
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	    	}
		}
	}
}
