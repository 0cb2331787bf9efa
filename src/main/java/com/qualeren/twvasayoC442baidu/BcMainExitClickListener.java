package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class BcMainExitClickListener implements android.content.DialogInterface.OnClickListener {
	final BC_MainActivity activity;
	BcMainExitClickListener(BC_MainActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the app, named by its own package. Any failure is printed and ignored.
		try {
			MainActivity.closeApp(activity, activity.getPackageName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
