/*
 * Volley success callback that applies a JSON array of tab bar changes to the "tabbar" table. An
 * element whose operation contains DELETE removes the row for its tabbar_id. Otherwise its picture
 * is saved locally through Utils.saveRemoteImage and the shared ContentValues are filled for a row
 * keyed by tabbar_id. ADD then inserts that row, while UPDATE updates it and inserts it when
 * updateById returns false. Each element is handled in its own try, so a failing one is logged and
 * skipped without stopping the loop.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class TabbarResponseListener implements Response.Listener<JSONArray> {
	
	final SplashScreen screen;
	
	final DatabaseManager database;
	
	final ContentValues values;
	
	TabbarResponseListener(SplashScreen screen, DatabaseManager database, ContentValues values) {
		this.screen = screen;
		this.database = database;
		this.values = values;
	}
	
	@Override
	public void onResponse(JSONArray response) {
		
		JSONArray array = response;
		int count = array.length();
		
		Log.w("註解位址", "現在的response  " + array);
		
		for (int i = 0; i < count; i++) {
			Log.e("註解位址", "現在的筆數  " + (i + 1));
			try {
				JSONObject json = (JSONObject) array.get(i);
				
				// These numbers arrive as strings; a non-numeric value throws
				// NumberFormatException and the element is skipped.
				int tabbar_id = Integer.parseInt(json.getString("tabbar_id"));
				int displayorder = Integer.parseInt(json.getString("displayorder"));
				int code = Integer.parseInt(json.getString("code"));
				String picture = json.getString("picture");
				String operation = json.getString("operation");
				
				Log.w("註解位址", "現在的tabbar_id  " + tabbar_id);
				Log.w("註解位址", "現在的operation  " + operation);
				
				// These are empty by default, so rows with codes other than 1, 2 and 4 store blank
				// linkurl, shareText and qrcodeimg.
				String linkurl = "";
				String shareText = "";
				String qrcodeimg = "";
				
				if (code == 1 || code == 2) {
					linkurl = json.getString("linkurl");
				} else if (code == 4) {
					shareText = json.getString("shareText");
					qrcodeimg = json.getString("qrcodeimg");
				} else if (code == 6) {
					// Code 6 only sets the static SplashScreen.hideSurvey from isdel; the element
					// still goes on to the tabbar write below.
					com.qualeren.twvasayoC442baidu.SplashScreen.hideSurvey = Integer.valueOf(json.getString("isdel"));
				}
				
				// The operation is matched with contains, and DELETE is tested before ADD and
				// UPDATE, so "DELETE" anywhere in the string wins.
				if (operation.contains("DELETE")) {
					
					database.deleteById("tabbar", tabbar_id);
					
				} else {
					
					String localPicturePath = null;
					// The file name is the URL's last path segment, so a picture ending in
					// /img/tab1.png yields "tab1.png", which is passed along with
					// screen.tabbarPrefix.
					localPicturePath = Utils.saveRemoteImage(Uri.parse(picture).getLastPathSegment(), picture, screen.tabbarPrefix);
					
					// id and tabbar_id hold the same number, so tabbar_id 7 gives id 7L, which is
					// also the key updateById uses below.
					values.put("id", Long.parseLong(String.valueOf(tabbar_id)));
					values.put("tabbar_id", tabbar_id);
					values.put("mid", 0);
					values.put("and_picture", picture);
					values.put("and_picture_local_path", localPicturePath);
					values.put("displayorder", displayorder);
					values.put("code", code);
					values.put("linkurl", linkurl);
					values.put("shareText", shareText);
					values.put("qrcodeimg", qrcodeimg);
					
					// An operation containing neither ADD nor UPDATE still downloads the picture
					// but writes no row.
					if (operation.contains("ADD")) {
						
						database.insert("tabbar", values);
						
					} else if (operation.contains("UPDATE")) {
						
						// if update fail, use insert
						if (!database.updateById("tabbar", values,
								Long.parseLong(String.valueOf(tabbar_id)))) {
							
							database.insert("tabbar", values);
						}
						
					}
					
				}
			} catch (Exception e) {
				Log.e("註解位址", "tabbar row skipped", e);
			}
			
		}
				
	}
	
}
