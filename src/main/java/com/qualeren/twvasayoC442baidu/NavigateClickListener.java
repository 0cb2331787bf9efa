/*
 * Click handler for MainActivity's navigation button. In operation 2 it returns to C2DMList;
 * otherwise it just finishes the page.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

/*
 * in MainActivity
 * 
 * operation為2時回到廣播列表網頁 C2DMList，否則關閉頁面
 */

final class NavigateClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	NavigateClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.operation == 2) {
	    	Intent intent = new Intent();
			intent.setClass(activity, C2DMList.class);
	    	// CLEAR_TOP removes the activities stacked above an existing C2DMList in the task.
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	activity.startActivity(intent);
		} else {
			activity.finish();
		}
	}
}
