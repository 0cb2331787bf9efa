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

    StoreArrayListener(SplashScreen paramSplashScreen, DatabaseManager paramDatabaseManager, ContentValues paramContentValues) {
        this.screen = paramSplashScreen;
        this.db = paramDatabaseManager;
        this.values = paramContentValues;
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray localJSONArray = (JSONArray) response;
        Log.e("看看這的看看那", "onResponse    " + localJSONArray);
        String operation = "";
        for (int i = 0; i < localJSONArray.length(); i++) {
            try {
                JSONObject localJSONObject = (JSONObject) localJSONArray.get(i);
                String comId = localJSONObject.getString("com_id");
                String storeName = localJSONObject.getString("store_name");
                String storePhone = localJSONObject.getString("store_phone");
                String storeAddress = localJSONObject.getString("store_address");
                String storePic = localJSONObject.getString("store_pic");
                String storeLong = localJSONObject.getString("store_long");
                String storeLat = localJSONObject.getString("store_lat");
                String addTime = localJSONObject.getString("add_time");
                String lastTime = localJSONObject.getString("last_time");
                operation = localJSONObject.getString("operation");

                boolean asAbove = !"0".equals("1");
                if (!asAbove) {
                    storeName = new String(storeName.getBytes("ISO-8859-1"), "UTF-8");
                    storeAddress = new String(storeAddress.getBytes("ISO-8859-1"), "UTF-8");
                }
                int storeId = Integer.parseInt(localJSONObject.getString("store_id"));
                if (operation.contains("DELETE")) {
                    this.db.deleteById("store", storeId);
                } else {
                    values.put("id", Integer.valueOf(storeId));
                    values.put("store_id", Integer.valueOf(storeId));
                    values.put("com_id", Integer.valueOf(Integer.parseInt(String.valueOf(comId))));
                    values.put("store_name", storeName);
                    values.put("store_phone", storePhone);
                    values.put("store_address", storeAddress);
                    values.put("store_pic", storePic);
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
            } catch (Exception localException) {
                com.qualeren.twvasayoC442baidu.util.Utils.showToast(screen, "地圖資訊取得失敗", true);
                String localStringBuilder = "錯誤訊息: " + localException;
                com.qualeren.twvasayoC442baidu.util.Utils.showToast(screen, localStringBuilder, true);
            }
        }
    }
}
