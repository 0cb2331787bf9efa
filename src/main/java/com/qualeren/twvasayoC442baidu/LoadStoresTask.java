/*
 * Background task that reads every store of the configured company from the local database, newest
 * id first. For each row it adds a map with the latitude and longitude to StoreAll's coordinates
 * list and the row's position to positions.
 */
package com.qualeren.twvasayoC442baidu;

import android.database.Cursor;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.StoreEntity;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.HashMap;

final class LoadStoresTask extends AsyncTask {

	final StoreAll activity;

	LoadStoresTask(StoreAll activity) {
		this.activity = activity;
	}

	// Collects the coordinates and positions of all stores
	private Void loadStores() {

		// comId must parse as an integer, or the task fails before querying.
		int com_id = Integer.parseInt(AppConfig.comId);
		String ORDER_BY = "id DESC";
		Cursor c = DatabaseManager.getInstance(activity).queryByColumn("store", "com_id", com_id, ORDER_BY);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						this.activity.storeEntity = new StoreEntity(c);
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("store_long", this.activity.storeEntity.storeLong);
						item.put("store_lat", this.activity.storeEntity.storeLat);
						this.activity.coordinates.add(item);
						// Both lists grow together, so index i in each refers to the same store
						// row.
						this.activity.positions.add(this.activity.storeEntity.position);
					} while (c.moveToNext());
				}
			} finally {
				// The cursor is closed in finally, so it is released even when building an entity
				// throws.
				Utils.closeCursor(c);

			}
		}
		return null;
	}

	protected Object doInBackground(Object[] params) {
		return loadStores();
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

}// *****<< LoadStoresTask >>*****
