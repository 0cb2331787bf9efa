/*
 * Loads the tab items and then the unread push count for a CustomBottomButton off the UI thread.
 * Back on the UI thread, it builds the tab buttons only when at least one tab item was loaded.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.AsyncTask;
import android.util.Log;

/*
 * in CustomBottomButton.java
 * 
 * 在背景載入分頁資料，
 * 
 * 完成後若有分頁項目，繪製自訂義分頁欄
 */

final class CustomButtonLoadTask extends AsyncTask<Void, Void, Void> {
	final CustomBottomButton button;

	CustomButtonLoadTask(CustomBottomButton button) {
		this.button = button;
	}
	
	/**
	 * loadTabItems runs before countUnreadPushes, both off the UI thread.
	 */
	@Override
	protected final Void doInBackground(Void... params) {
		button.loadTabItems();
		button.countUnreadPushes();
		return null;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// An empty tabItems leaves the bar unbuilt. Otherwise the item count is logged at error
		// level before the buttons are built.
		if (button.tabItems.size() != 0) {
			Log.e("註解位址", "CustomBottomButton Size    " + button.tabItems.size());
			button.buildTabButtons();
		}
	}
}
