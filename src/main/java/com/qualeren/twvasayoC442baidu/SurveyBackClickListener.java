/*
 * Back button of SurveyWeb: with operation 2 it brings C2DMList forward and clears the screens
 * above it; otherwise it closes the survey screen.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class SurveyBackClickListener implements View.OnClickListener {
	final SurveyWeb web;

	SurveyBackClickListener(SurveyWeb web) {
		super();
		this.web = web;
	}

	public final void onClick(View view) {
		if (this.web.operation == 2) {
			Intent intent = new Intent();
			intent.setClass(this.web, C2DMList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.web.startActivity(intent);
		} else {
			this.web.finish();
		}
	}
}
