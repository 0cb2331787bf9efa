/*
 * Click handler that shows the pressed map image on StoreList's button, then opens StoreAll with
 * the current store items and a fixed starting latitude and longitude.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class OpenMapClickListener implements View.OnClickListener {

	final StoreList activity;

	OpenMapClickListener(StoreList activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.mapButton.setBackgroundResource(R.drawable.btn_map_press);
		// The coordinates passed here are fixed strings, not the user's position.
		Intent intent = new Intent().setClass(this.activity, StoreAll.class).putExtra("operation", 2).putExtra("oslist", this.activity.items).putExtra("store_lat", "24.778289").putExtra("store_long", "120.988108");
		this.activity.startActivity(intent);
		// Zero animations make the switch to StoreAll instant.
		this.activity.overridePendingTransition(0, 0);
	}

}// *****<< OpenMapClickListener >>*****
