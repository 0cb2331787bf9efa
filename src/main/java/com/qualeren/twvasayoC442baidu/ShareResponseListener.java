/*
 * Volley success callback that stores share settings from a JSON array as the single "share" row
 * with id 0. For each element it reads share_app, share_pic, share_txt and share_url into the
 * shared ContentValues, deletes the id-0 row and inserts the new values. Each element therefore
 * replaces the one before it, and the row ends up holding the last element handled without an
 * exception. An element that fails is skipped silently.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;

import com.android.volley.Response;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareResponseListener implements Response.Listener<JSONArray> {
	
	final SplashScreen screen;
	
	final ContentValues values;
	
	final DatabaseManager database;
	
	ShareResponseListener(SplashScreen screen, ContentValues values, DatabaseManager database) {
		this.screen = screen;
		this.values = values;
		this.database = database;
	}

	@Override
	public void onResponse(JSONArray response) {
		
		JSONArray array = response;
		for (int i = 0; i < array.length(); i++) {
			try {
				
				// A non-object element throws ClassCastException, which the catch below turns into
				// a skip like any JSON error.
				JSONObject json = (JSONObject) array.get(i);
				
				String app = json.getString("share_app");
				String pic = json.getString("share_pic");
				String text = json.getString("share_txt");
				String url = json.getString("share_url");
				// Only the key's presence matters here: a missing "operation" throws JSONException
				// and the element is skipped.
				json.getString("operation");
				
				if ("0".equals("1")) {
					
					// Utf-8
					app = new String(app.getBytes("ISO-8859-1"), "UTF-8");
					text = new String(text.getBytes("ISO-8859-1"), "UTF-8");
				}
					
				values.put("id", 0);
				values.put("app", app);
				values.put("text", text);
				values.put("pic", pic);
				values.put("url", url);
				
				// 先删除id为0的share数据
				database.deleteById("share", 0L);
				// 把新的数据存进去
				database.insert("share", values);
				
			} catch (Exception e) {
			}
		}
		
	}
	
}
