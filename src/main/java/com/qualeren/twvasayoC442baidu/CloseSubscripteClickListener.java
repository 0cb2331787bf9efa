/*
 * Click handler that closes the SubscripteList screen it was built with by finishing it.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class CloseSubscripteClickListener implements View.OnClickListener {

	final SubscripteList activity;

	CloseSubscripteClickListener(SubscripteList activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
