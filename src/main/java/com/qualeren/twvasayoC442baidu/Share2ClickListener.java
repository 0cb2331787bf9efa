/*
 * View click handler that sends ShareToAll2's shareText, read at click time, through
 * ShareToAll2.sendShareIntent with the title "Share...".
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class Share2ClickListener implements View.OnClickListener {
	final ShareToAll2 owner;
	Share2ClickListener(ShareToAll2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		ShareToAll2.sendShareIntent(owner, owner.shareText, "Share...");
	}
	
}
