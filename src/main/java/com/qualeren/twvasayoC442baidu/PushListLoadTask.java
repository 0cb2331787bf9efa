/*
 * Fills C2DMList from the local push table. In the background it reads every row whose com_id
 * equals AppConfig.comId, newest id first. Each row goes into list.items as a map of id, picture,
 * title, content and content_all, and its flag goes into list.entries at the same index. Back on
 * the UI thread, a NewsListAdapter is set on list.listView.
 */
package com.qualeren.twvasayoC442baidu;

import android.database.Cursor;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.HashMap;

/*
 * in C2DMList
 * 
 * 向DB中Query目前app所接收到的所有廣播
 * 
 * 將接收到的廣播顯示在廣播頁面中的ListView中
 */

final class PushListLoadTask extends AsyncTask<Void, Void, Void> {
	final C2DMList list;
	
	PushListLoadTask(C2DMList list) {
		this.list = list;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		return loadPushes();
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// 設置自訂義的Adapter (NewsListAdapter.java)
		NewsListAdapter mylistadapter= new NewsListAdapter(list, list);
		
		// 在頁面顯示 List
		list.listView.setAdapter(mylistadapter);
		
		AppLog.error("linkismet", "mylistadapter is : " + mylistadapter.getCount());
	}
	
	private Void loadPushes() {
		DatabaseManager db = DatabaseManager.getInstance(list);
		// comId is parsed as an int, so a non-numeric value throws here.
		Cursor cursor = db.queryByColumn(
				"push",
				"com_id",
				Integer.parseInt(AppConfig.comId),
				"id DESC");
		
		// A null cursor leaves both lists unchanged. Rows are appended without clearing, so a
		// second run adds them again.
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						list.entry = new PushEntity(cursor);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", list.entry.pushId);
						map.put("picture", list.entry.url);
						map.put("title", list.entry.title);
						map.put("content", list.entry.content);
						map.put("content_all", list.entry.contentAll);
						
						list.items.add(map);
						list.entries.add(list.entry.flag);  // flag
					} while (cursor.moveToNext());
				}
			} finally {
				// The finally block releases the cursor even when reading a row throws.
				Utils.closeCursor(cursor);
			}
		}
		
		return null;
	}
}
