/*
 * Click handler that finishes the StoreAll screen it holds when its view is tapped.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class FinishStoreAllClickListener implements View.OnClickListener {

	final StoreAll activity;

	FinishStoreAllClickListener(StoreAll activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
