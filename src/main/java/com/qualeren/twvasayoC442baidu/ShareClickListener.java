/*
 * View click handler that passes ShareToAll's shareContent, read on each click, to
 * ShareToAll.sendShareIntent with the title "Share...".
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final ShareToAll owner;
	ShareClickListener(ShareToAll owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		ShareToAll.sendShareIntent(owner, owner.shareContent, "Share...");
	}
	
}
