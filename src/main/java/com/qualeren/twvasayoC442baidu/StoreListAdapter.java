/*
 * Adapter that shows StoreList's items as list rows, one per entry, each with picture, title,
 * address, phone and the distance from the user to the store. Rows are inflated once and then
 * reused through a ViewHolder kept in the view's tag. getItem and getItemId give null and 0, so
 * callers read StoreList.items directly by position.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

@SuppressLint("InflateParams")
public final class StoreListAdapter extends BaseAdapter {


	final StoreList activity;

	private LayoutInflater inflater;

	public StoreListAdapter(StoreList activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * The count follows the activity's items list as it is at each call.
	 */
	public final int getCount() {
		return this.activity.items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_list_item, null);
			// Every newly inflated row gets the activity's shared layout params.
			convertView.setLayoutParams(this.activity.listLayoutParams);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.store_item01_imageview);
			holder.title = (TextView) convertView.findViewById(R.id.store_item01_content1);
			holder.address = (TextView) convertView.findViewById(R.id.store_item01_content2);
			holder.distance = (TextView) convertView.findViewById(R.id.store_item01_content3);
			holder.phone = (TextView) convertView.findViewById(R.id.store_item01_content4); // 店家電話
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its old holder, so every field below must be set again to
			// replace the previous store's data.
			holder = (ViewHolder) convertView.getTag();
		}
		// The picture is loaded by the activity's image loader with its display options.
		this.activity.imageLoader.displayImage(this.activity.items.get(position).get("picture"), holder.picture, this.activity.displayOptions);
		holder.title.setText(this.activity.items.get(position).get("title"));
		holder.address.setText(this.activity.items.get(position).get("store_address")); // 店家地址
		holder.phone.setText(this.activity.items.get(position).get("store_phone")); // 店家電話

		// distanceKm gets the user's lat and long, then the store's lat and long. parseDouble
		// throws on an empty or non-numeric value, and such a store shows no distance.
		holder.distance.setText("");
		try {
			double storeLat = Double.parseDouble(this.activity.items.get(position).get("store_lat"));
			double storeLong = Double.parseDouble(this.activity.items.get(position).get("store_long"));
			double distance = StoreList.distanceKm(this.activity.latitude.doubleValue(), this.activity.longitude.doubleValue(), storeLat, storeLong);
			// One decimal place: 3.456 km shows as "3.5 KM".
			DecimalFormat df = new DecimalFormat("#.#");
			String dis = df.format(distance);
			holder.distance.setText(dis + " KM"); // 距離
		} catch (NumberFormatException e) {
		}

		return convertView;

	}

}// *****<< StoreListAdapter >>*****
