/*
 * Waits 100 ms on its own thread, then opens MainActivity in operation 2 with the title and full
 * content of the first entry in activity.items, and finishes the list activity.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;

import java.util.HashMap;

/*
 * in C2DMList2
 * 
 * 延遲0.1秒後，開啟第一則廣播的內容網頁 MainActivity，
 * 
 * 並關閉廣播列表頁面
 */

final class DelayedDetailThread extends Thread {
	final C2DMList2 activity;
	
	DelayedDetailThread(C2DMList2 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			sleep(100);
		} catch (InterruptedException e) {
			return;
		} finally {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			intent.putExtra("operation", 2);
			intent.putExtra("title", (String) ((HashMap<String, Object>) activity.items.get(0)).get("title"));
			intent.putExtra("content_all", (String) ((HashMap<String, Object>) activity.items.get(0)).get("content_all"));
			activity.startActivity(intent);
			
			activity.finish();
		}
	}
}
