/*
 * Handles a tap on a StoreList row. It marks the row as pressed, then opens the Store screen with
 * operation 2 and that row's title, coordinates, address and phone.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualeren.twvasayoC442baidu.util.AppLog;

final class StoreItemClickListener implements AdapterView.OnItemClickListener {

	final StoreList activity;

	StoreItemClickListener(StoreList activity) {
		this.activity = activity;
	}

	/**
	 * Every extra is read from items at the tapped position, so items must be in the same order as
	 * the adapter's rows.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// A failure to set the pressed background is only logged and does not stop the store
			// page from opening.
			view.setBackgroundResource(R.drawable.list_press);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("linkismet", "" + e);
		}
		Intent intent = new Intent().setClass(this.activity, Store.class).putExtra("operation", 2).putExtra("title", this.activity.items.get(position).get("title")).putExtra("store_lat", this.activity.items.get(position).get("store_lat")).putExtra(
				"store_long", this.activity.items.get(position).get("store_long")).putExtra("store_address", this.activity.items.get(position).get("store_address")).putExtra("store_phone", this.activity.items.get(position).get("store_phone"));
		AppLog.error("linkismetadfsadfsadfsadfsadfsadfsa", "oslist.get(posi" + this.activity.items.get(position).get("store_phone"));
		this.activity.startActivity(intent);
		// Zero animations make Store appear without a transition.
		this.activity.overridePendingTransition(0, 0);
	}

}// *****<< StoreItemClickListener >>*****
