/*
 * Timer for SplashScreen2. It polls every 100 ms for up to 5 seconds. If the screen still exists
 * after that, it ends loading and either opens the main screen or, while InitThread is still
 * loading data, resets the progress bar through the handler.
 */
package com.qualeren.twvasayoC442baidu;

final class SplashTimerThread2 extends Thread {
    final SplashScreen2 screen;

    SplashTimerThread2(SplashScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        try {
            // wait up to 5 seconds, unless the screen goes away first
            int i = 0;
            // 50 sleeps of 100 ms reach the 5000 ms limit. The loop stops early as soon as
            // destroyed becomes true.
            while ((!this.screen.destroyed) && (i < 5000)) {
                sleep(100L);
                i += 100;
            }
        } catch (InterruptedException e) {
        } finally {
            // The finally block runs after a normal wait and after an interrupt alike, so loading
            // is finished in both cases.
            if (!this.screen.destroyed) {
                this.screen.finishLoading();
                if (!this.screen.loadingData) {
                    this.screen.startActivity(this.screen.mainIntent);
                    this.screen.finish();
                } else {
                    this.screen.handler.post(new ProgressResetRunnable(this));
                }
            }
        }
    }
}
