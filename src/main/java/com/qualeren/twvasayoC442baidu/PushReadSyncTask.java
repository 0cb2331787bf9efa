package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

/*
 * in C2DMList
 * 
 * 向後台發出Request更新該廣播的閱讀狀態，
 * 
 * 並在DB中將該廣播標記為已讀
 */

final class PushReadSyncTask extends AsyncTask<Void, Void, Void> {
	final C2DMList list;

	PushReadSyncTask(C2DMList list) {
		this.list = list;
	}

	/**
	 * list.pushId is the URL suffix and, parsed as a long, the row id to update. A non-numeric
	 * id throws at Long.parseLong.
	 */
	@Override
	protected final Void doInBackground(Void... params) {
		// Request
		com.android.volley.toolbox.StringRequest add_view_request = new com.android.volley.toolbox.StringRequest(
				list.addViewUrl + list.pushId,
				new ReadSyncSuccessListener(this),
				new ReadSyncErrorListener(this)
				);
		list.requestQueue.add(add_view_request);

		// Database
		DatabaseManager db = DatabaseManager.getInstance(list);

		ContentValues values = new ContentValues();
		// Flag 1 marks the push as read. PushResponseListener stores new pushes with flag 0.
		values.put("flag",1);
		db.updateById("push", values, Long.parseLong(list.pushId));
		return null;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
