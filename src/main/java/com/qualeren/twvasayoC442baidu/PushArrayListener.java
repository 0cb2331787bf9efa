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

    PushArrayListener(SplashScreen paramSplashScreen, DatabaseManager paramDatabaseManager, ContentValues paramContentValues) {
        this.screen = paramSplashScreen;
        this.db = paramDatabaseManager;
        this.values = paramContentValues;
    }

    @Override
    public final void onResponse(Object paramObject) {
        JSONArray localJSONArray = (JSONArray) paramObject;
        String operation = "";
        for (int i = 0; i < localJSONArray.length(); i++) {
            try {
                JSONObject localJSONObject = (JSONObject) localJSONArray.get(i);
                String pushId = localJSONObject.getString("push_id");
                String comId = localJSONObject.getString("com_id");
                String title= localJSONObject.getString("title");
                String content = localJSONObject.getString("content");
                String url = localJSONObject.getString("url");
                String contentAll = localJSONObject.getString("content_all");
                operation = localJSONObject.getString("operation");

                boolean asAbove = !"0".equals("1");

                if (!asAbove) {
                    title = new String(title.getBytes("ISO-8859-1"), "UTF-8");
                    content = new String(content.getBytes("ISO-8859-1"), "UTF-8");
                    contentAll = new String(contentAll.getBytes("ISO-8859-1"), "UTF-8");
                }
                if (operation.contains("DELETE")) {
                    db.deleteById("push", Integer.valueOf(pushId).intValue());
                } else {
                    values.put("id", Long.valueOf(Long.parseLong(pushId)));
                    values.put("push_id", pushId);
                    values.put("com_id", Integer.valueOf(Integer.parseInt(comId)));
                    values.put("title", title);
                    values.put("content", content);
                    values.put("url", url);
                    values.put("content_all", contentAll);
                    values.put("flag", Integer.valueOf(0));
                    if (operation.contains("ADD")) {
                        db.insert("push", values);
                    } else if (operation.contains("UPDATE") && !db.updateById("push", values, Long.parseLong(pushId))) {
                        db.insert("push", values);
                    }
                }
            } catch (Exception localException) {
            }
        }
    }
}
