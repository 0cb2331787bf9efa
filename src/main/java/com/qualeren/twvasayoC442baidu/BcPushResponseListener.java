/*
 * Applies a Volley JSON array of push records to the local push table, then reloads the list. The
 * disable field of each record picks the action. Y deletes the row by p_id, N inserts it, and U
 * updates it or inserts it when the update reports false. Any other value writes nothing. A record
 * that throws is logged and skipped, and the rest are still processed.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

final class BcPushResponseListener implements com.android.volley.Response.Listener {

    final BC_C2DMList list;
    final DatabaseManager database;
    /**
     * A single ContentValues, owned by the caller, is refilled in place for each record rather
     * than created anew.
     */
    final ContentValues values;

    BcPushResponseListener(BC_C2DMList list, DatabaseManager database, ContentValues values) {
        this.list = list;
        this.database = database;
        this.values = values;
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray testarray = (JSONArray) response;
        for (int i = 0; i < testarray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) testarray.get(i);
                AppLog.error("onResponse  onResponse  onResponse", "~~~~~~第" + i + "筆~~~~~\n" + "~~~~jsonObject .jsonurldata :" + jsonObject);

                String pushId = jsonObject.getString("p_id");
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("messagebox");
                String disable = jsonObject.getString("disable");
                AppLog.warn("onResponse  onResponse  onResponse", "push_id .jsonurldata :" + pushId);
                AppLog.warn("onResponse  onResponse  onResponse", "title .jsonurldata :" + title);
                AppLog.warn("onResponse  onResponse  onResponse", "content .jsonurldata :" + content);
                AppLog.warn("onResponse  onResponse  onResponse", "disable .jsonurldata :" + disable);

                if (disable.equals("Y")) { // 刪除
                    database.deleteById("push", Integer.valueOf(pushId).intValue());
                } else {
                    // p_id gives both the numeric row id and the push_id text. A non-numeric p_id
                    // throws here, so the catch skips that record.
                    values.put("id", Long.valueOf(Long.parseLong(pushId)));
                    values.put("push_id", pushId);
                    // Every record stored here gets com_id 9999 and flag 0, whatever the response
                    // holds.
                    values.put("com_id", Integer.valueOf(Integer.parseInt("9999")));
                    values.put("title", title);
                    values.put("content", content);
                    values.put("flag", Integer.valueOf(0));
                    if (disable.equals("N")) // 新增
                    {
                        database.insert("push", values);
                    } else if (disable.equals("U")) // 更新
                    {
                        // When the update reports false, the record is inserted instead. So a U
                        // for an id not yet held still ends up in the table.
                        if (!database.updateById("push", values, Long.parseLong(pushId))) {
                            database.insert("push", values);
                        }
                    }
                }
            } catch (Exception exception) {
                AppLog.debug("onErrorResponse  onErrorResponse  onErrorResponse", "" + exception);
            }
        }
        // This runs once, after the loop, even when some records failed.
        new LoadPushListTask(list, (byte) 0).execute(new Void[0]);
    }
}
