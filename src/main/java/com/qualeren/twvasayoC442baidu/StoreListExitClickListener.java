package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class StoreListExitClickListener implements DialogInterface.OnClickListener {

	final StoreList activity;

	StoreListExitClickListener(StoreList activity) {
		this.activity = activity;
	}

	/**
	 * Closes the app, named by its own package. Any exception is printed and swallowed, so the
	 * click cannot crash the screen.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		try {
			MainActivity.closeApp(this.activity, this.activity.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
