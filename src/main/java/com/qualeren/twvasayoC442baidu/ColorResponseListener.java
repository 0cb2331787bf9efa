/*
 * Stores the server's color settings as one row with id 1 in the local "color" table. onResponse
 * reads four string fields from the JSON reply and puts them into the shared ContentValues. It
 * then asks the splash screen for the existing row to choose between an insert and an update.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;

import com.android.volley.Response;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;

import org.json.JSONObject;

final class ColorResponseListener implements Response.Listener {
    final SplashScreen screen;
    final ContentValues values;
    final DatabaseManager db;

    ColorResponseListener(SplashScreen screen, ContentValues values, DatabaseManager db) {
        this.screen = screen;
        this.values = values;
        this.db = db;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast is outside the try, so a reply that is not a JSONObject throws
        // ClassCastException to the caller instead of being swallowed.
        JSONObject jsonObject = (JSONObject) response;
        try {
            String colorId = jsonObject.getString("color_id");
            String comId = jsonObject.getString("com_id");
            String bgColor = jsonObject.getString("bgcolor");
            String textColor = jsonObject.getString("textcolor");
            this.values.put("id", Long.valueOf(Long.parseLong("1")));
            this.values.put("color_id", colorId);
            this.values.put("com_id", comId);
            this.values.put("bgcolor", bgColor);
            this.values.put("textcolor", textColor);
            // The lookup result is kept in screen.cachedRecord. A null result means row 1 does not
            // exist yet, so the row is inserted. Otherwise the row is updated, and an insert
            // follows if updateById reports false.
            screen.cachedRecord = screen.loadRecordById("color", Integer.parseInt("1"));
            if (screen.cachedRecord == null)
                this.db.insert("color", this.values);
            else if (!this.db.updateById("color", this.values, Long.parseLong("1")))
                this.db.insert("color", this.values);
        } catch (Exception e) {
        }
    }
}
