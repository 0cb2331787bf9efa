/*
 * Plain holder with public fields for one push row's icon, badge, title text, time text and button
 * views; it has no logic of its own.
 */
package com.qualeren.twvasayoC442baidu;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class PushItemViews {
    public ImageView icon;
    public ImageView badge;
    public TextView titleView;
    public TextView timeView;
    public Button referButton;

    public PushItemViews() {
        super();
    }
}
