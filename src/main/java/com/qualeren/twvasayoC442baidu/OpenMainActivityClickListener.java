/*
 * Click handler that starts MainActivity from SubscripteList with an "operation" extra of 1. It
 * adds no intent flags.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class OpenMainActivityClickListener implements View.OnClickListener {

	final SubscripteList activity;

	OpenMainActivityClickListener(SubscripteList activity) {
		this.activity = activity;

	}

	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(this.activity, MainActivity.class);
		intent.putExtra("operation", 1);
		this.activity.startActivity(intent);
	}
}
