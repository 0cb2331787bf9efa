/*
 * Row view holder, kept in a push-list row's tag to skip repeated lookups.
 */
package com.qualeren.twvasayoC442baidu;

import android.widget.ImageView;
import android.widget.TextView;

public final class BcPushItemViews {

    public ImageView badge;
    public ImageView icon;
    public TextView titleView;
    public TextView timeView;
}
