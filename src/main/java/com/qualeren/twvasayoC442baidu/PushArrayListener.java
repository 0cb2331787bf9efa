/*
 * Applies the server's list of push-message changes to the local "push" table. Each array entry
 * carries an operation string. Entries containing DELETE remove the row by push_id. All other
 * entries are written into the shared ContentValues and then inserted (ADD) or updated with an
 * insert fallback (UPDATE). Each entry has its own try, so a bad entry is skipped and the loop
 * continues with the next one.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;

import com.android.volley.Response;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class PushArrayListener implements Response.Listener {
    final SplashScreen screen;
    final DatabaseManager db;
    final ContentValues values;

    PushArrayListener(SplashScreen screen, DatabaseManager db, ContentValues values) {
        this.screen = screen;
        this.db = db;
        this.values = values;
    }

    @Override
    public final void onResponse(Object response) {
        // The response must be a JSONArray. This cast sits outside the loop's try, so a wrong type
        // aborts the whole callback.
        JSONArray array = (JSONArray) response;
        String operation = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) array.get(i);
                String pushId = jsonObject.getString("push_id");
                String comId = jsonObject.getString("com_id");
                String title= jsonObject.getString("title");
                String content = jsonObject.getString("content");
                String url = jsonObject.getString("url");
                String contentAll = jsonObject.getString("content_all");
                // The operation is tested with contains, checking DELETE first, then ADD, then
                // UPDATE. A value holding several of these words takes the first match in that
                // order.
                operation = jsonObject.getString("operation");

                boolean asAbove = !"0".equals("1");

                if (!asAbove) {
                    title = new String(title.getBytes("ISO-8859-1"), "UTF-8");
                    content = new String(content.getBytes("ISO-8859-1"), "UTF-8");
                    contentAll = new String(contentAll.getBytes("ISO-8859-1"), "UTF-8");
                }
                if (operation.contains("DELETE")) {
                    db.deleteById("push", Integer.valueOf(pushId).intValue());
                } else {
                    // push_id becomes both the row id and a column. Each non-delete entry puts all
                    // seven keys, so the previous entry's values are overwritten. A non-numeric
                    // push_id or com_id throws here and the entry is skipped.
                    values.put("id", Long.valueOf(Long.parseLong(pushId)));
                    values.put("push_id", pushId);
                    values.put("com_id", Integer.valueOf(Integer.parseInt(comId)));
                    values.put("title", title);
                    values.put("content", content);
                    values.put("url", url);
                    values.put("content_all", contentAll);
                    // Every stored message starts with flag 0.
                    values.put("flag", Integer.valueOf(0));
                    if (operation.contains("ADD")) {
                        db.insert("push", values);
                    } else if (operation.contains("UPDATE") && !db.updateById("push", values, Long.parseLong(pushId))) {
                        db.insert("push", values);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
