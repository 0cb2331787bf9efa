/*
 * Syncs the server's store list into the local "store" table. The numeric store_id of each entry
 * picks the row, and its operation text chooses delete, insert, or update with an insert fallback,
 * through one shared ContentValues. A failure in any entry shows two toasts on the splash screen,
 * a fixed message and then the exception text, and the loop continues with the next entry.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.util.Log;

import com.android.volley.Response;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class StoreArrayListener implements Response.Listener {
    final SplashScreen screen;
    final DatabaseManager db;
    final ContentValues values;

    StoreArrayListener(SplashScreen screen, DatabaseManager db, ContentValues values) {
        this.screen = screen;
        this.db = db;
        this.values = values;
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray array = (JSONArray) response;
        // Logs the whole response once, before any entry is processed.
        Log.e("看看這的看看那", "onResponse    " + array);
        String operation = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) array.get(i);
                String comId = jsonObject.getString("com_id");
                String storeName = jsonObject.getString("store_name");
                String storePhone = jsonObject.getString("store_phone");
                String storeAddress = jsonObject.getString("store_address");
                String storePic = jsonObject.getString("store_pic");
                String storeLong = jsonObject.getString("store_long");
                String storeLat = jsonObject.getString("store_lat");
                String addTime = jsonObject.getString("add_time");
                String lastTime = jsonObject.getString("last_time");
                operation = jsonObject.getString("operation");

                boolean asAbove = !"0".equals("1");
                if (!asAbove) {
                    storeName = new String(storeName.getBytes("ISO-8859-1"), "UTF-8");
                    storeAddress = new String(storeAddress.getBytes("ISO-8859-1"), "UTF-8");
                }
                // store_id is parsed before the operation check, so even a DELETE entry needs a
                // numeric id. A non-numeric id throws NumberFormatException into the catch.
                int storeId = Integer.parseInt(jsonObject.getString("store_id"));
                if (operation.contains("DELETE")) {
                    this.db.deleteById("store", storeId);
                } else {
                    // id and store_id get the same value, so the row key matches the server's
                    // store number.
                    values.put("id", Integer.valueOf(storeId));
                    values.put("store_id", Integer.valueOf(storeId));
                    // com_id, add_time and last_time must be integer text within int range. For
                    // example, "1500000000" fits, but "1500000000000" exceeds 2147483647 and
                    // throws.
                    values.put("com_id", Integer.valueOf(Integer.parseInt(String.valueOf(comId))));
                    values.put("store_name", storeName);
                    values.put("store_phone", storePhone);
                    values.put("store_address", storeAddress);
                    values.put("store_pic", storePic);
                    // Longitude and latitude are stored as the server's strings, without parsing.
                    values.put("store_long", storeLong);
                    values.put("store_lat", storeLat);
                    values.put("add_time", Integer.valueOf(Integer.parseInt(String.valueOf(addTime))));
                    values.put("last_time", Integer.valueOf(Integer.parseInt(String.valueOf(lastTime))));
                    if (operation.contains("ADD")) {
                        db.insert("store", values);
                    } else if (operation.contains("UPDATE") && !db.updateById("store", values, storeId)) {
                        db.insert("store", values);
                    }
                }
            } catch (Exception e) {
                // These toasts run once per failing entry, so several bad entries produce several
                // pairs of toasts.
                com.qualeren.twvasayoC442baidu.util.Utils.showToast(screen, "地圖資訊取得失敗", true);
                String message = "錯誤訊息: " + e;
                com.qualeren.twvasayoC442baidu.util.Utils.showToast(screen, message, true);
            }
        }
    }
}
