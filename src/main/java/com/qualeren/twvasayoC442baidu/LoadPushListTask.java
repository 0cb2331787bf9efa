/*
 * Reloads the push list off the main thread. onPreExecute detaches the adapter. The background
 * step queries the push table and rebuilds the owner's items and itemList. onPostExecute then
 * attaches a new BcPushListAdapter, calls countUnreadPushes and sets the list background. The two
 * lists run in parallel, so entry n of each comes from the same cursor row: items holds its id,
 * title and content, and itemList holds its flag.
 */
package com.qualeren.twvasayoC442baidu;

import android.database.Cursor;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.HashMap;

final class LoadPushListTask extends AsyncTask {

    final BC_C2DMList list;

    private LoadPushListTask(BC_C2DMList owner) {
        super();
        list = owner;
    }

    /**
     * The byte argument is ignored, and other classes create the task through this constructor.
     */
    LoadPushListTask(BC_C2DMList owner, byte ignored) {
        this(owner);
    }

    private Void loadPushList() {
        DatabaseManager databasemanager = DatabaseManager.getInstance(list);
        // Rows are requested by a com_id of 9999 and ordered by id, descending.
        Cursor cursor = databasemanager.queryByColumn("push", "com_id", 9999, "id DESC");
        if ("0".equals("1")) {
            cursor = databasemanager.queryWhere("push", (String) null);
        }
        // Both lists are cleared before the null check, so a null cursor or an empty result leaves
        // the screen with no rows instead of stale ones.
        list.items.clear();
        list.itemList.clear();
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            do {
                // pushEntry is replaced on every row, so after the loop it holds the last row
                // read.
                list.pushEntry = new PushEntity(cursor);
                HashMap hashmap = new HashMap();
                hashmap.put("id", list.pushEntry.pushId);
                hashmap.put("title", list.pushEntry.title);
                hashmap.put("content", list.pushEntry.content);

                list.items.add(hashmap);
                AppLog.error("註解位址", "oslist   " + String.valueOf(list.items));
                list.itemList.add(Integer.valueOf(list.pushEntry.flag));
            } while (cursor.moveToNext());

            return null;
        } finally {
            // The finally block closes the cursor on every exit, including the early return when
            // the result has no rows.
            Utils.closeCursor(cursor);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadPushList();
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);

        BcPushListAdapter mylistadapter = new BcPushListAdapter(list, list);
        list.listView.setAdapter(mylistadapter);
        int num = mylistadapter.getCount();
        AppLog.error("linkismet", "mylistadapter is : " + String.valueOf(num));
        // countUnreadPushes is called only after the lists have been refilled and the new adapter
        // has been attached.
        list.countUnreadPushes();

        AppLog.error("####################################", "num   " + list.unreadCount);

        // 底色設定
        list.listBackground.setBackgroundResource(R.drawable.bg);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The background work refills the lists the shown adapter reads, so it is detached first.
        list.listView.setAdapter(null);
    }
}
