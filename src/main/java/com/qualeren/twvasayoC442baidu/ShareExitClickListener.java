package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class ShareExitClickListener implements DialogInterface.OnClickListener {
	final ShareToAll owner;
	ShareExitClickListener(ShareToAll owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Exceptions from closeApp are only logged so the click can't crash the share screen.
		try {
			MainActivity.closeApp(owner, owner.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
