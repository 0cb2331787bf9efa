/*
 * Dialog button handler that puts the planning button back to its normal position image and
 * cancels the dialog.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class CancelPlanningDialogListener implements DialogInterface.OnClickListener {

	final StorePlanning activity;

	CancelPlanningDialogListener(StorePlanning activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.button.setBackgroundResource(R.drawable.btn_position);
		dialog.cancel();
	}
}
