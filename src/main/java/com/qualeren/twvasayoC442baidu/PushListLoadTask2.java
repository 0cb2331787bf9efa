/*
 * Reads every push row whose com_id equals AppConfig.comId in the background, newest id first.
 * Each row's id, picture, title, content and content_all go into C2DMList2.items as a map, and its
 * read flag goes into entries at the same index. On the UI thread it then sets a PushListAdapter
 * over those lists on list.listView.
 */
package com.qualeren.twvasayoC442baidu;

import android.database.Cursor;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.HashMap;

/*
 * in C2DMList2
 * 
 * 執行此類別將查詢DB上的廣播
 * 
 * 將廣播顯示在廣播頁面中的ListView中
 * 
 * Output:(顯示廣播圖片、廣播標題、廣播內容)
 */

final class PushListLoadTask2 extends AsyncTask<Void, Void, Void> {
	final C2DMList2 list;
	
	PushListLoadTask2(C2DMList2 list) {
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
		
		// 設置自訂義的Adapter (PushListAdapter.java)
		PushListAdapter mylistadapter= new PushListAdapter(list, list);
		
		// 在頁面顯示 List
		list.listView.setAdapter(mylistadapter);
	}
	
	private Void loadPushes() {
		DatabaseManager db = DatabaseManager.getInstance(list);
		Cursor cursor = db.queryByColumn(
				"push",
				"com_id",
				Integer.parseInt(AppConfig.comId),
				"id DESC");
		
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						// list.entry is overwritten for each row and ends up holding the last one
						// read, which is the oldest by id.
						list.entry = new PushEntity(cursor);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("id", list.entry.pushId);
						map.put("picture", list.entry.url);
						map.put("title", list.entry.title);
						map.put("content", list.entry.content);
						map.put("content_all", list.entry.contentAll);
						
						// Rows are appended rather than replacing earlier ones, so items and
						// entries must be empty beforehand to avoid duplicates.
						list.items.add(map);
						list.entries.add(list.entry.flag);  // flag
					} while (cursor.moveToNext());
				}
			} finally {
				Utils.closeCursor(cursor);
			}
		}
		
		return null;
	}
}
