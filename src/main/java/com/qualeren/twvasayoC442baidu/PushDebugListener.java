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

    PushDebugListener(SplashScreen2 paramSplashScreen2, DatabaseManager paramDatabaseManager, ContentValues paramContentValues) {
        this.screen = paramSplashScreen2;
        this.db = paramDatabaseManager;
        this.values = paramContentValues;
    }

    @Override
    public final void onResponse(Object paramObject) {
        JSONArray localJSONArray = (JSONArray) paramObject;

        String operation = "ADD";
        for (int i = 0; i < localJSONArray.length(); i++) {
            try {
                JSONObject localJSONObject = (JSONObject) localJSONArray.get(i);
                Log.e("onResponse  onResponse  onResponse", "~~~~~~" + "第" + i +"筆" + "~~~~~" + "\n" + "~~~~" + "jsonObject .jsonurldata :" + localJSONObject);
                String push_id = localJSONObject.getString("push_id");
                String title = localJSONObject.getString("title");
                String content = localJSONObject.getString("content_all");

                Log.w("onResponse  onResponse  onResponse","push_id" + " .jsonurldata :" + push_id);
                Log.w("onResponse  onResponse  onResponse","title" + " .jsonurldata :" + title);
                Log.w("onResponse  onResponse  onResponse","content" + " .jsonurldata :" + content);

                if (operation.contains("DELETE")) {
                    db.deleteById("push", Integer.valueOf(push_id).intValue());
                } else {
                    values.put("id", Long.valueOf(Long.parseLong(push_id)));
                    values.put("push_id", push_id);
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
                        if (db.updateById("push", values, Long.parseLong(push_id))) continue;
                        db.insert("push", values);
                    }
                }
            } catch (Exception localException) {
                Log.d("onErrorResponse  onErrorResponse  onErrorResponse",localException + "");
            }
        }
    }
}
