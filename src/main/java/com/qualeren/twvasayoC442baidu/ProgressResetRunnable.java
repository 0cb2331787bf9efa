/*
 * Posted through screen.handler so that the progress bar reset runs on the handler's thread, not
 * on the timer thread.
 */
package com.qualeren.twvasayoC442baidu;

final class ProgressResetRunnable implements Runnable {
    final SplashTimerThread2 thread;

    ProgressResetRunnable(SplashTimerThread2 thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.screen.loadProgress.setProgress(0);
    }
}
