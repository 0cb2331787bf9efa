/*
 * Applies a JSON array of pushes from C2DMReceiver's request to the local push table. It reads and
 * logs each element's p_id, title, messagebox and disable fields. disable Y deletes the row, N
 * inserts it, and U updates it, inserting instead when the update reports failure. An exception in
 * one element is logged, and the loop moves on to the next.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * in C2DMReceiver
 * 
 * 解析Volley回傳的廣播JSON陣列，顯示Log，
 * 
 * 依disable欄位刪除(Y)、新增(N)或更新(U)DB中的廣播
 */

final class PushResponseListener implements com.android.volley.Response.Listener {
	final C2DMReceiver receiver;
	final DatabaseManager db;
	/**
	 * One caller-supplied ContentValues is reused for every element; each write overwrites the
	 * same six keys.
	 */
	final ContentValues values;
	
	PushResponseListener(C2DMReceiver receiver, DatabaseManager db, ContentValues values) {
		this.receiver = receiver;
		this.db = db;
		this.values = values;
	}
	
	@Override
	public final void onResponse(Object response) {
		JSONArray array = (JSONArray)response;
		
		for(int i = 0 ; i < array.length() ; i ++){
        	try {
           		JSONObject jsonObject = (JSONObject)array.get(i);
           		AppLog.error("onResponse  onResponse  onResponse", "~~~~~~" + "第" + i + "筆~~~~~" +"\n" + "~~~~" + "jsonObject .jsonurldata :" + jsonObject);
           		String push_id = jsonObject.getString("p_id");
           		String title = jsonObject.getString("title");
           		String content = jsonObject.getString("messagebox");
           		String disable = jsonObject.getString("disable");
           		
           		AppLog.warn("onResponse  onResponse  onResponse","push_id .jsonurldata :"+push_id);
           		AppLog.warn("onResponse  onResponse  onResponse","title .jsonurldata :"+title);
           		AppLog.warn("onResponse  onResponse  onResponse","content .jsonurldata :"+content);
           		AppLog.warn("onResponse  onResponse  onResponse","disable .jsonurldata :"+disable);
           		
           		if(disable.equals("Y")){
               		// The id is parsed with Integer.valueOf here, so an id beyond int range throws
               		// and only that element is skipped.
               		db.deleteById("push", Integer.valueOf(push_id));
				}else{
					// Inserted and updated rows always get com_id 9999 and flag 0, so an updated
					// push shows as unread again.
					values.put("id", Long.parseLong(push_id));
					values.put("push_id", push_id);
					values.put("com_id", Integer.parseInt("9999"));
					values.put("title", title);
					values.put("content", content);
					values.put("flag", 0);
					
					// A disable value other than Y, N or U fills values but writes nothing.
					if(disable.equals("N")){
						db.insert("push", values);
					}else if(disable.equals("U")){  // 更新失敗時改為新增
						boolean status;
						status = db.updateById("push", values, Long.parseLong(push_id));
						if(status)
							;
						else
							db.insert("push", values);
					}
				}
           		
           	} catch (Exception e) {
           		AppLog.debug("onErrorResponse  onErrorResponse  onErrorResponse", "" + e);
           	}
		}
	}
}
