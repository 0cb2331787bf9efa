/*
 * Click handler that opens the C2DMList screen from SubscripteList.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class OpenC2dmListClickListener implements View.OnClickListener {

	final SubscripteList activity;

	OpenC2dmListClickListener(SubscripteList activity) {
		this.activity = activity;

	}

	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(this.activity, C2DMList.class);
		// CLEAR_TOP brings an existing C2DMList in the task forward and closes the activities
		// above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);

	}

}
