/*
 * Click handler that finishes the StorePlanning screen it holds, so tapping its view closes that
 * screen.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class FinishPlanningClickListener implements View.OnClickListener {

	final StorePlanning activity;

	FinishPlanningClickListener(StorePlanning activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}

}// *****<< FinishPlanningClickListener >>*****
