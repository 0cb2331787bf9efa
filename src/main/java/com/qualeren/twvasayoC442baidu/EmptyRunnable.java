/*
 * Runnable with an empty body that SplashTimerThread posts to the splash screen's mainHandler.
 */
package com.qualeren.twvasayoC442baidu;

final class EmptyRunnable implements Runnable {
	final SplashTimerThread owner;
	EmptyRunnable(SplashTimerThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// empty
	}
	
}
