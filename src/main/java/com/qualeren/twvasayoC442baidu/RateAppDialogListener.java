package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class RateAppDialogListener implements DialogInterface.OnClickListener {

	final StoreList activity;

	RateAppDialogListener(StoreList activity) {
		this.activity = activity;
	}

	/**
	 * Opens the market page for this app's own package name. Any exception is printed and
	 * swallowed, so the click cannot crash the screen.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		try {
			MainActivity.openMarketPage(this.activity, this.activity.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
