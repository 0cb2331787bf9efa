/*
 * Caches the four views of one list row so NewsListAdapter can reuse a row without looking them up
 * again.
 */
package com.qualeren.twvasayoC442baidu;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViewHolder {
    public ImageView icon;
    public ImageView badge;
    public TextView titleView;
    public TextView contentView;
}
