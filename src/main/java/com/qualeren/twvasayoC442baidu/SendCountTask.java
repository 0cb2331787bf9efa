/*
 * Reports a tapped push and marks it as read. In the background it queues a Volley GET to baseUrl
 * followed by lastUrl. It then sets the flag column of the push row whose id is tappedPushId to 1.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppLog;

final class SendCountTask extends AsyncTask {

    final BC_C2DMList list;

    private SendCountTask(BC_C2DMList owner) {
        super();
        list = owner;
    }

    SendCountTask(BC_C2DMList owner, byte ignored) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        AppLog.warn("註解位址", "sendCountToServer ApiUrl+pushIdto   " + list.baseUrl + list.lastUrl);
        com.android.volley.toolbox.StringRequest tmpdataString = new com.android.volley.toolbox.StringRequest(list.baseUrl + list.lastUrl,
                new SendCountResponseListener(this), new SendCountErrorListener(this));
        // Adding the request to the queue only schedules it, and the reply arrives later through
        // the listeners, so the local flag update below does not wait for the server.
        list.requestQueue.add(tmpdataString);

        // 上傳push點閱資料：0→1
        DatabaseManager databasemanager = DatabaseManager.getInstance(list);
        ContentValues values1 = new ContentValues();
        values1.put("flag", Integer.valueOf(1));
        // Long.parseLong throws NumberFormatException when tappedPushId is null or not numeric,
        // and by then the request has already been queued.
        databasemanager.updateById("push", values1, Long.parseLong(list.tappedPushId));
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
