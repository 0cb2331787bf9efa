package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class MainExitClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	MainExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Exceptions from closeApp are only logged, so a failed exit click doesn't crash the
		// activity.
		try {
			MainActivity.closeApp(activity, activity.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
