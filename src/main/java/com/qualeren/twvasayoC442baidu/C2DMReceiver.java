/*
 * Receiver for two C2DM actions. REGISTRATION stores the registration id and sets the app's
 * registered flag. RECEIVE requests the push list for member 442 with the device token, then hands
 * the JSON array to PushResponseListener with the database and a fresh ContentValues. Any other
 * action is ignored.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

/**
 * C2DM receiver: keeps the registration id, and on a push message pulls the push list from the
 * server into the push table.
 */
public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant means a null action matches neither branch.
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			// commit writes synchronously, before onReceive returns.
			context.getSharedPreferences(com.google.android.c2dm.a.PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(com.google.android.c2dm.a.KEY_REGISTRATION_ID, intent.getStringExtra("registration_id"))
					.commit();
			context.getSharedPreferences(Utils.getPreferenceName(), Context.MODE_PRIVATE).edit()
					.putBoolean(Utils.getC2dmRegisteredKey(), true).commit();
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			// Creates a new request queue for each received push.
			Volley.newRequestQueue(context).add(new JsonArrayRequest(
					"http://service.example/push/push_list?member_id=442&time_stamp=&token=" + AppConfig.deviceToken,
					new PushResponseListener(this, DatabaseManager.getInstance(context), new ContentValues()),
					new PushErrorListener(this)));
		}
	}
}
