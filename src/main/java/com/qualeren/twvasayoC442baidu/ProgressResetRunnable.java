package com.qualeren.twvasayoC442baidu;

final class ProgressResetRunnable implements Runnable {
    final SplashTimerThread2 thread;

    ProgressResetRunnable(SplashTimerThread2 paramSplashTimerThread2) {
        this.thread = paramSplashTimerThread2;
    }

    @Override
    public final void run() {
        thread.screen.loadProgress.setProgress(0);
    }
}
