/*
 * Waits up to 5000 ms in 100 ms steps and ends early if the splash screen is destroyed. Then,
 * unless the screen is destroyed, it calls onSplashTimeout. It either opens mainIntent and
 * finishes, or, while loadingData is set, posts an EmptyRunnable to mainHandler.
 */
package com.qualeren.twvasayoC442baidu;

final class SplashTimerThread extends Thread {
	
	final SplashScreen screen;
	
	SplashTimerThread(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		
		int timer = 0;

		try {
			while (!screen.destroyed && timer < 5000) {
				sleep(100);
				timer += 100;
			}
		} catch (InterruptedException e) {
			// ignore
		} finally {
			// The finally block also runs after an interrupt, so an interrupted wait ends the
			// splash early.
			if (!screen.destroyed) {
				
				screen.onSplashTimeout();
		
				if (!screen.loadingData) {
					screen.startActivity(screen.mainIntent);
					screen.finish();
				} else {
					screen.mainHandler.post(new EmptyRunnable(this));
				}
			}
			
		}
	}
	
}
