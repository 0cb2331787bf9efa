/*
 * Small static helpers for reading a value from the app manifest's meta-data, splitting
 * comma-separated text, and saving or loading a text under the "log_text" key in the default
 * shared preferences. setLogText and getLogText share that key, so whatever the first writes the
 * second returns.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BaiduUtils {
    public static String logText = "";

    public static String getLogText(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
    }

    /**
     * Returns null when the context or key is null, when the package lookup fails, when the app
     * has no meta-data, or when the key is missing or not stored as a string.
     */
    public static String getMetaValue(Context context, String s) {
        String string = null;
        Bundle bundle = null;
        if (context != null && s != null) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    bundle = applicationInfo.metaData;
                }
                if (bundle != null) {
                    string = bundle.getString(s);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            Log.e("BaiduUtils", "getMetaValue  apiKey\n" + string);
        }
        return string;
    }

    /**
     * Splits on every comma and keeps empty pieces, e.g. "a,,b," gives ["a", "", "b", ""]. A null
     * or empty input gives null, not an empty list.
     */
    public static List splitCommaList(String text) {
        if (text != null && !text.equals("")) {
            List list = new ArrayList();
            int i = text.indexOf(',');

            while (i != -1) {
                list.add(text.substring(0, i));
                text = text.substring(i + 1);
                i = text.indexOf(',');
            }

            // Whatever follows the last comma is the final element; with no comma at all the list
            // holds the whole text.
            list.add(text);
            return list;
        } else {
            return null;
        }
    }

    /**
     * commit writes synchronously, so a getLogText call right after this one sees the new value.
     */
    public static void setLogText(Context context, String s) {
        Log.e("BaiduUtils", "getLogText \u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193 \n" + "2455 " + s);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("log_text", s);
        edit.commit();
    }
}
