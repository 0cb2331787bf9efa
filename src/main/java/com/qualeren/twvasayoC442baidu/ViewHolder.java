/*
 * Holds one list row's child views, so StoreListAdapter looks them up once per inflated row
 * instead of on every bind.
 */
package com.qualeren.twvasayoC442baidu;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView picture;
	public TextView title;
	public TextView address; // 店家地址
	public TextView distance;
	public TextView phone; // 店家電話

}
