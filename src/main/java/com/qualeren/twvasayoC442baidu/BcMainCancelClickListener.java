/*
 * Dialog button listener holding the main activity. An AlertDialog button closes the dialog by
 * itself, so nothing more is needed here.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class BcMainCancelClickListener implements android.content.DialogInterface.OnClickListener {
	final BC_MainActivity activity;
	BcMainCancelClickListener(BC_MainActivity owner) {
		activity = owner;
	}

	/**
	 * Takes no action on click.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
	
}
