package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/*
 * in C2DMList2
 * 
 * 使用者進入廣播頁面後，針對廣播標題欄列表進行點選事件，
 * 
 * 點選後，更新該廣播的閱讀狀態，並進入廣播內容網頁 MainActivity
 */

final class PushItemClickListener implements AdapterView.OnItemClickListener {
	final C2DMList2 activity;
	
	PushItemClickListener(C2DMList2 activity) {
		this.activity = activity;
	}
	
	/**
	 * pushId must be set before PushDetailLoadTask runs, because that task reads it for the URL and
	 * the row id. position indexes activity.items.
	 */
	@Override
	public final void onItemClick(AdapterView<?> list, View view, int position, long id) {
		activity.pushId = (String) (((HashMap<String, Object>) activity.items.get(position)).get("id"));
				
		// The task runs alongside the new activity, so the detail page opens without waiting for
		// the read update.
		new PushDetailLoadTask(activity).execute();
		
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.putExtra("operation", 2);
		intent.putExtra("title", (String) ((HashMap<String, Object>) activity.items.get(position)).get("title"));  // title
		intent.putExtra("content_all", (String) ((HashMap<String, Object>) activity.items.get(position)).get("content_all"));  // content_all
		activity.startActivity(intent);
	}
}
