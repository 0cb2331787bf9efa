/*
 * Click handler that reloads the page currently shown in MainActivity's webView, whichever view
 * was clicked.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

/*
 * in MainActivity
 * 
 * 重新整理網頁內容
 */

final class ReloadClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ReloadClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
    	activity.webView.reload();
	}
}
