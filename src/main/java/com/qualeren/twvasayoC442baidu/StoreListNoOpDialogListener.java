/*
 * Dialog button listener whose onClick is empty, so pressing it triggers no further action.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class StoreListNoOpDialogListener implements DialogInterface.OnClickListener {

	final StoreList activity;

	StoreListNoOpDialogListener(StoreList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}
