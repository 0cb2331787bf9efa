/*
 * Dialog button handler whose click does nothing; it only keeps the MainImageLongClickListener
 * passed to its constructor.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class CancelImageListener implements DialogInterface.OnClickListener {
	final MainImageLongClickListener owner;
	CancelImageListener(MainImageLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// empty
	}
	
}
