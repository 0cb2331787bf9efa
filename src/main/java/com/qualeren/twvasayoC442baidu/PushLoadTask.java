/*
 * Background task that reloads a SubscripteList's push records from the local database and shows
 * them in its list view. onPreExecute detaches the adapter on the UI thread. doInBackground then
 * clears the owner's items and entries lists and refills them from a cursor. onPostExecute builds
 * a new SubscripteListAdapter over the refilled lists. The two lists are filled in step, so index
 * i of each describes the same record.
 */
package com.qualeren.twvasayoC442baidu;

import android.database.Cursor;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;

final class PushLoadTask extends AsyncTask {
    final SubscripteList owner;

    private PushLoadTask(SubscripteList subscripteList) {
        super();
        this.owner = subscripteList;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    PushLoadTask(SubscripteList subscripteList, byte unused) {
        this(subscripteList);
    }

    private Void loadPushRecords() {
        // Selects rows of the push table whose com_id matches 9999, ordered by id descending so
        // the newest id comes first.
        Cursor pushCursor = DatabaseManager.getInstance(this.owner)
                .queryByColumn("push", "com_id", 9999, "id DESC");
        // Both lists are cleared before the null check, so a null cursor leaves them empty rather
        // than holding the previous load.
        this.owner.items.clear();
        this.owner.entries.clear();
        if (pushCursor != null) {
            try {
                if (pushCursor.moveToFirst()) {
                    do {
                        // The current record is also stored on the owner, so after the loop it
                        // holds the last row read, the one with the lowest id.
                        this.owner.pushRecord = new PushEntity(pushCursor);
                        java.util.HashMap pushMap = new java.util.HashMap();
                        pushMap.put("id", this.owner.pushRecord.pushId);
                        pushMap.put("title", this.owner.pushRecord.title);
                        pushMap.put("content", this.owner.pushRecord.content);
                        this.owner.items.add(pushMap);
                        AppLog.debug("註解位址", "oslist   "
                                + (this.owner.items));
                        // entries receives the record's flag at the same index as its map in
                        // items.
                        this.owner.entries.add(Integer
                                .valueOf(this.owner.pushRecord.flag));
                    } while (pushCursor.moveToNext());
                }
            } finally {
                // Runs even if building an entity throws, so the cursor is closed on every path.
                Utils.closeCursor(pushCursor);
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadPushRecords();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the UI thread after the lists are refilled; the owner is passed as both
        // arguments.
        SubscripteListAdapter adapter = new SubscripteListAdapter(this.owner,
                this.owner);
        this.owner.listView.setAdapter(adapter);
        AppLog.debug("linkismet", "mylistadapter is : "
                + (adapter.getCount()));
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The background work refills the lists the shown adapter reads, so it is detached first.
        this.owner.listView.setAdapter(null);
    }
}
