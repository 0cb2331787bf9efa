/*
 * Marks the push named by C2DMList2.pushId as read. It queues a Volley request to addViewUrl with
 * that id appended and sets the row's flag to 1 in the local push table, while a loading indicator
 * covers the UI. Both reply handlers are empty.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.Utils;

/*
 * in C2DMList2
 * 
 * 使用者點選廣播標題欄後執行此類別，
 * 
 * 向後台發出Request更新該廣播的閱讀狀態，
 * 
 * 並在DB中將該廣播標記為已讀，執行期間顯示載入中
 */

final class PushDetailLoadTask extends AsyncTask<Void, Void, Void> {
	final C2DMList2 list;

	PushDetailLoadTask(C2DMList2 list) {
		this.list = list;
	}

	/**
	 * list.pushId is set by PushItemClickListener just before execute. The local row gets flag 1
	 * whatever the server replies.
	 */
	@Override
	protected final Void doInBackground(Void... params) {
		// Request
		com.android.volley.toolbox.StringRequest add_view_request = new com.android.volley.toolbox.StringRequest(
				list.addViewUrl + list.pushId,
				new DetailSuccessListener(this), // Blank
				new DetailErrorListener(this) // Blank
				);
		// add only queues the request; Volley sends it on its own threads, so this task does not
		// wait for the reply.
		list.requestQueue.add(add_view_request);
		
		// Database
		DatabaseManager db = DatabaseManager.getInstance(list);

		ContentValues values = new ContentValues();
		values.put("flag",1);
		db.updateById("push", values, Long.parseLong(list.pushId));

		return null;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Utils.showLoading(list);
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The indicator closes once the local update is done, which may be before the request
		// completes.
		Utils.dismissLoading();
	}
}
