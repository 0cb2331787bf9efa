/*
 * Runs start-up work for SplashScreen2 on a background-priority thread. run sets loadingData while
 * it opens the private shared preferences and touches the type registry, then requests the push
 * list. It checks screen.destroyed between steps so that no further work happens once the screen
 * is gone.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Process;

import com.qualeren.twvasayoC442baidu.component.TypeRegistry;
import com.qualeren.twvasayoC442baidu.util.Utils;

final class InitThread extends HandlerThread {
    final SplashScreen2 screen;

    InitThread(SplashScreen2 screen, String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
        this.screen = screen;
    }

    @Override
    public final void run() {
        // SplashTimerThread2 reads loadingData when its wait ends to choose between opening the
        // main screen and resetting the progress bar.
        this.screen.loadingData = true;
        if (this.screen.destroyed) return;
        this.screen.prefs = this.screen.getSharedPreferences(Utils.getPreferenceName(), Activity.MODE_PRIVATE);
        if (this.screen.prefs != null)
            this.screen.prefs.getBoolean(Utils.getC2dmRegisteredKey(), false);
        if (this.screen.destroyed) return;
        TypeRegistry.getInstance().touchTypes();
        this.screen.loadingData = false;
        if (this.screen.destroyed) return;
        if ("0".equals("1")) return;
        this.screen.queryPushList();
    }
}
