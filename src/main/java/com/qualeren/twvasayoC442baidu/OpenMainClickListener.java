/*
 * Click handler that opens BC_MainActivity in operation 1 from BC_C2DMContent. The content page is
 * not finished, so it stays on the back stack.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

/*
 * in BC_C2DMContent
 * 
 * 開啟廣播內容網頁(BC_MainActivity)
 * 
 * Input:(點選廣播內容Dialog)
 * 
 * Output:(開啟廣播內容網頁)
 */

final class OpenMainClickListener implements View.OnClickListener {
	final BC_C2DMContent content;
	
	OpenMainClickListener(BC_C2DMContent content) {
		this.content = content;
	}
	
	@Override
	public final void onClick(View v) {
    	Intent intent = new Intent();
		intent.setClass(content, BC_MainActivity.class);
    	intent.putExtra("operation", 1);
    	content.startActivity(intent);
	}
}
