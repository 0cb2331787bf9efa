/*
 * Exit button of the SurveyList dialog: closes the list and the app through MainActivity.closeApp,
 * printing any exception instead of letting it escape.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class SurveyListExitClickListener implements android.content.DialogInterface.OnClickListener {
	final SurveyList owner;

	SurveyListExitClickListener(SurveyList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			MainActivity.closeApp(owner, owner.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
