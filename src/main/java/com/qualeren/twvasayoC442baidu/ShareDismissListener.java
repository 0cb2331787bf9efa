/*
 * Dialog button handler with no click action, holding a reference to its ShareToAll.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnClickListener {
	final ShareToAll owner;
	ShareDismissListener(ShareToAll owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
