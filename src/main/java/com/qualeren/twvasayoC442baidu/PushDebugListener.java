/*
 * Writes the server's push-message array into the local "push" table and logs each entry along the
 * way. Here operation is fixed to "ADD" and is never read from the entry, so each entry that
 * parses goes down the insert path. com_id is set to 9999, and this handler puts no url key. A
 * failure inside an entry is logged, and the loop moves on to the next entry.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.util.Log;

import com.android.volley.Response;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class PushDebugListener implements Response.Listener {
    final SplashScreen2 screen;
    final DatabaseManager db;
    final ContentValues values;

    PushDebugListener(SplashScreen2 screen, DatabaseManager db, ContentValues values) {
        this.screen = screen;
        this.db = db;
        this.values = values;
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray array = (JSONArray) response;

        // operation is never reassigned inside the loop, so every entry reaches the insert branch.
        String operation = "ADD";
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) array.get(i);
                Log.e("onResponse  onResponse  onResponse", "~~~~~~" + "第" + i +"筆" + "~~~~~" + "\n" + "~~~~" + "jsonObject .jsonurldata :" + jsonObject);
                String push_id = jsonObject.getString("push_id");
                String title = jsonObject.getString("title");
                // The "content" column is filled from the entry's content_all field, not its
                // content field.
                String content = jsonObject.getString("content_all");

                Log.w("onResponse  onResponse  onResponse","push_id" + " .jsonurldata :" + push_id);
                Log.w("onResponse  onResponse  onResponse","title" + " .jsonurldata :" + title);
                Log.w("onResponse  onResponse  onResponse","content" + " .jsonurldata :" + content);

                if (operation.contains("DELETE")) {
                    db.deleteById("push", Integer.valueOf(push_id).intValue());
                } else {
                    // A non-numeric push_id makes parseLong throw. The catch below logs the
                    // exception and the entry is not stored.
                    values.put("id", Long.valueOf(Long.parseLong(push_id)));
                    values.put("push_id", push_id);
                    // Every entry gets the same com_id of 9999, whatever the server sent.
                    values.put("com_id", Integer.valueOf(Integer.parseInt("9999")));
                    values.put("title", title);
                    values.put("content", content);
                    values.put("flag", Integer.valueOf(0));
                    if (operation.contains("ADD"))
                    {
                        db.insert("push", values);
                        Log.w("linkismetvalue" + "value" + "value"+ "value", operation + " .jsonurldata :" + values);
                    }
                    else if (operation.contains("UPDATE"))
                    {
                        // continue skips the fallback insert once the update has found its row.
                        if (db.updateById("push", values, Long.parseLong(push_id))) continue;
                        db.insert("push", values);
                    }
                }
            } catch (Exception e) {
                // Logs the exception text so that a skipped entry can be traced. The loop then
                // continues.
                Log.d("onErrorResponse  onErrorResponse  onErrorResponse",e + "");
            }
        }
    }
}
