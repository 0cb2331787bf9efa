/*
 * Dialog button handler with an empty click action; it keeps the MainActivity given to its
 * constructor.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	EmptyClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// empty
	}
}
