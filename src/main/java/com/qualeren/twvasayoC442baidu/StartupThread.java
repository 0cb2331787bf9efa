/*
 * Background HandlerThread that performs the splash screen's startup work once. It sets
 * loadingData, loads the preferences and handles the C2DM registration state. It then calls
 * requestColor, requestTabbar, requestPush, requestStore and requestShare in that order and clears
 * loadingData. Finally, if the screen is alive and splashShown is false, it opens mainIntent and
 * finishes the screen. destroyed is rechecked before each stage, so a screen closed part-way stops
 * the remaining work.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.qualeren.twvasayoC442baidu.util.Utils;

final class StartupThread extends HandlerThread {
	
	final SplashScreen screen;
	
	StartupThread(SplashScreen screen, String name) {
		// THREAD_PRIORITY_BACKGROUND gives this thread low scheduling priority, so its network
		// requests compete less with the UI thread.
		super(name, Process.THREAD_PRIORITY_BACKGROUND);
		this.screen = screen;
	}

	@Override
	public void run() {
		
		// loadingData stays true while the requests run. SplashTimerThread reads it to decide
		// whether it should open mainIntent itself.
		screen.loadingData = true;
		
		if (!screen.destroyed) {
	
			//==============================================================================
			// C2DM
			//==============================================================================
			
			screen.preferences = screen.getSharedPreferences(Utils.getPreferenceName(), Context.MODE_PRIVATE);
			if (screen.preferences != null) {
				// The flag defaults to false when absent, so a first run takes this branch.
				if (!screen.preferences.getBoolean(Utils.getC2dmRegisteredKey(), false)) {
					com.google.android.c2dm.a.a(screen, "***");
					String registration = com.google.android.c2dm.a.a(screen);
					Log.e("linksimet", registration);
				} else {
					Log.e("linksimet","before unregister : " + com.google.android.c2dm.a.a(screen));
					// unregister from C2DM
					Context context = screen;
					// Starts the GSF service with the UNREGISTER action; the "app" extra is a
					// broadcast PendingIntent built from an empty Intent.
					Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
					intent.setPackage("com.google.android.gsf");
					intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
					context.startService(intent);
					Log.e("linksimet","after unregister : " + com.google.android.c2dm.a.a(screen));
					com.google.android.c2dm.a.a(screen, "***");
					Log.e("linksimet","after register,again : " + com.google.android.c2dm.a.a(screen));
					
				}
			}
			
			if (!screen.destroyed) {
				
				screen.requestColor();
				
				screen.requestTabbar();
				
				screen.requestPush();
				
				screen.requestStore();
				
				screen.requestShare();
	
				// This line is reached only after all five request methods return; an exception
				// from any of them leaves loadingData true.
				screen.loadingData = false;
				
				if (!screen.destroyed) {
					if (!screen.splashShown) {
						screen.startActivity(screen.mainIntent);
						screen.finish();
					}
				}
			}
			
		}

	}
	
}
