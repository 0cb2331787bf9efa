/*
 * Background task that fills StoreList's items with one map per store of the configured company,
 * read from the local database, then sorts them by distance from the user. Each map carries the
 * picture, title, coordinates, address and phone, plus raw and zero-padded distances when the
 * coordinates parse. On the UI thread it then attaches a StoreListAdapter, and when exactly one
 * store is listed it opens that store's page at once.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.StoreEntity;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;

final class LoadStoreListTask extends AsyncTask {

	final StoreList activity;

	LoadStoreListTask(StoreList activity) {
		this.activity = activity;
	}

	// activity.items 存放(ListView)店家的資訊
	private Void loadStoreList() {

		// comId must hold an integer string, or parseInt throws before any query runs.
		int com_id = Integer.parseInt(AppConfig.comId);
		String ORDER_BY = "id DESC";
		Cursor c = DatabaseManager.getInstance(activity).queryByColumn("store", "com_id", com_id, ORDER_BY);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						// storeRecord is replaced for each row, so after the loop it holds the
						// last row read.
						this.activity.storeRecord = new StoreEntity(c);
						// 填入到 activity.items
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("picture", this.activity.storeRecord.storePic);
						map.put("title", this.activity.storeRecord.storeName);
						map.put("store_lat", this.activity.storeRecord.storeLat);
						map.put("store_long", this.activity.storeRecord.storeLong);
						map.put("store_address", this.activity.storeRecord.storeAddress);
						map.put("store_phone", this.activity.storeRecord.storePhone);
						// "distance" keeps the unpadded value. Double.valueOf throws on an empty or
						// non-numeric coordinate; the row is then kept without either distance.
						try {
							double distance = StoreList.distanceKm(this.activity.latitude.doubleValue(), this.activity.longitude.doubleValue(), Double.valueOf(this.activity.storeRecord.storeLat).doubleValue(), Double.valueOf(
									this.activity.storeRecord.storeLong).doubleValue());
							map.put("distance", String.valueOf(distance));
							String formatted = new DecimalFormat("#.00").format(distance);
							// Left-pad with zeros so the distances sort correctly as strings
							String zeros = "000000000000000000000000";
							// Example: a distance of 3.456 formats to "3.46" (4 characters), so
							// repeat is 20 and the key is twenty zeros then 3.46, 24 characters in
							// all.
							int repeat = 24 - formatted.length();
							map.put("distanceformatted", zeros.substring(0, repeat) + formatted);
						} catch (java.lang.NumberFormatException e) {
							AppLog.error("linkismet", e.toString());
						}

						this.activity.items.add(map);
						// entries is filled in query order, and the sort below does not reorder
						// it.
						this.activity.entries.add(this.activity.storeRecord.position);
					} while (c.moveToNext());
				}
			} finally {
				Utils.closeCursor(c);
			}
		}
		// Stores whose coordinates did not parse have no distanceformatted key, and
		// MapKeyComparator puts them after all the others.
		Collections.sort(this.activity.items, new MapKeyComparator(this.activity, "distanceformatted"));
		return null;

	}

	/**
	 * Runs on a worker thread. The list is only attached to the view afterwards, in onPostExecute.
	 */
	protected Object doInBackground(Object[] params) {
		return loadStoreList();
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		StoreListAdapter adapter = new StoreListAdapter(this.activity, this.activity);
		this.activity.listView.setAdapter(adapter);
		int size = adapter.getCount();
		// With exactly one store, the list is skipped and Store opens with operation 2 and the
		// entry at index StoreList.instanceCount.
		if (size == 1) {
			Intent intent = new Intent();
			intent.setClass(this.activity, Store.class);
			intent.putExtra("operation", 2);
			intent.putExtra("title", this.activity.items.get(StoreList.instanceCount).get("title"));
			intent.putExtra("store_lat", this.activity.items.get(StoreList.instanceCount).get("store_lat"));
			intent.putExtra("store_long", this.activity.items.get(StoreList.instanceCount).get("store_long"));
			intent.putExtra("store_address", this.activity.items.get(StoreList.instanceCount).get("store_address"));
			intent.putExtra("store_phone", this.activity.items.get(StoreList.instanceCount).get("store_phone"));
			this.activity.startActivity(intent);
		}

	}

	protected void onPreExecute() {
		super.onPreExecute();

	}
}// *****<< LoadStoreListTask >>*****
