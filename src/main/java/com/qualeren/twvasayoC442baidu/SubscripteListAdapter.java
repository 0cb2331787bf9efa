/*
 * List adapter for SubscripteList that reads straight from the owner's items and entries lists by
 * position. The row count is items.size(), getItem and getItemId return fixed values, and getView
 * fills a recycled or newly inflated row with the title, send time and badge. Both lists must stay
 * aligned by index, since entries is read at every position that items has.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

@SuppressLint("InflateParams")
public final class SubscripteListAdapter extends BaseAdapter {
    final SubscripteList owner;
    private LayoutInflater inflater;

    public SubscripteListAdapter(SubscripteList list, Context context) {
        super();
        this.owner = list;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.owner.items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PushItemViews views;
        // New rows are inflated once, and their child views are cached in a PushItemViews tag;
        // recycled rows reuse that tag instead of looking the views up again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.qualeren_list_item02, null);
            convertView.setLayoutParams(this.owner.listLayoutParams);
            views = new PushItemViews();
            views.icon = (ImageView) convertView.findViewById(R.id.imageview1);
            views.badge = (ImageView) convertView.findViewById(R.id.imageview2);
            views.titleView = (TextView) convertView.findViewById(R.id.textView1);
            views.timeView = (TextView) convertView.findViewById(R.id.textView2);
            views.referButton = (Button) convertView.findViewById(R.id.btn_torefer_click);
            convertView.setTag(views);
        } else {
            views = (PushItemViews) convertView.getTag();
        }
        // alternate row backgrounds, also for recycled rows
        if (position % 2 == 0) {
            // Positions 0, 2 and 4 get background_02, while position 3 gets background_01.
            convertView.setBackgroundResource(R.drawable.listitem_background_02);
        } else {
            convertView.setBackgroundResource(R.drawable.listitem_background_01);
        }

        views.titleView.setText((CharSequence) ((HashMap) this.owner.items
                .get(position)).get("title"));
        views.timeView.setText((CharSequence) ((HashMap) this.owner.items
                .get(position)).get("d_sendTime"));
        // An entries value of 0 shows the badge; any other value hides it with GONE, so it takes
        // no space.
        if (((Integer) this.owner.entries.get(position)).intValue() == 0) {
            views.badge.setVisibility(View.VISIBLE);
        } else {
            views.badge.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled button always refers to the row's
        // current position.
        views.referButton
                .setOnClickListener(new ReferClickListener(this, position));
        return convertView;
    }
}
