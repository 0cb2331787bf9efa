/*
 * Dialog click listener for a SurveyList whose click handler is empty, so a click runs no code of
 * its own.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class NoopDialogListener implements android.content.DialogInterface.OnClickListener {
	final SurveyList owner;

	NoopDialogListener(SurveyList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
