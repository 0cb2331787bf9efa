/*
 * Click handler that, in mode 1, shows the pressed position image and calls locate. In any other
 * mode it shows the btn_way_press image and calls the activity's onResume directly.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class TogglePlanningModeClickListener implements View.OnClickListener {

	final StorePlanning activity;

	TogglePlanningModeClickListener(StorePlanning activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.mode == 1) {
			this.activity.button.setBackgroundResource(R.drawable.btn_position_press);
			this.activity.locate();
		} else {
			this.activity.button.setBackgroundResource(R.drawable.btn_way_press);
			this.activity.onResume();
		}
	}

}// *****<< TogglePlanningModeClickListener >>*****
