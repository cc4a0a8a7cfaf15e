/*
 * Runnable that opens the main screen through the splash activity it was given.
 */
package com.pelvevio.ravanamooz;

class SplashRunnable implements Runnable {
	final SplashActivity activity;

	SplashRunnable(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void run() {
		activity.openMainActivity();
	}
}
