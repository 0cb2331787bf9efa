/*
 * Builds one push-list row per entry of list.items, showing its title and send time. A badge shows
 * when the matching entry in list.itemList is 0. Each row is inflated once, and its views are kept
 * in a BcPushItemViews holder set as the view's tag. A recycled row is reset fully on every call.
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

import java.util.HashMap;

@SuppressLint("InflateParams")
public final class BcPushListAdapter extends BaseAdapter {
    final BC_C2DMList list;
    private LayoutInflater inflater;

    public BcPushListAdapter(BC_C2DMList owner, Context context) {
        super();
        list = owner;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count comes from items alone, so itemList needs at least as many entries, or its
        // index lookup in getView fails.
        return list.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Rows read list.items directly, so no item object or stable id is exposed to the
        // ListView.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        BcPushItemViews viewholder;
        if (view == null) {
            // Inflated with no parent, so the list's own layout params are set explicitly right
            // after.
            view = this.inflater.inflate(R.layout.bc_qualeren_list_item01, null);
            view.setLayoutParams(list.listLayoutParams);

            viewholder = new BcPushItemViews();
            viewholder.icon = (ImageView) view.findViewById(R.id.imageview1);
            viewholder.badge = (ImageView) view.findViewById(R.id.imageview2);
            viewholder.titleView = (TextView) view.findViewById(R.id.textView1);
            viewholder.timeView = (TextView) view.findViewById(R.id.textView2);
            view.setTag(viewholder);
        } else {
            viewholder = (BcPushItemViews) view.getTag();
        }
        // alternate row backgrounds by position, also for recycled rows
        if (i % 2 == 0) {
            view.setBackgroundResource(R.drawable.listitem_background_02);
        } else {
            view.setBackgroundResource(R.drawable.listitem_background_01);
        }
        // Each item is a HashMap read by the keys title and d_sendTime.
        viewholder.titleView.setText((CharSequence) ((HashMap) list.items.get(i)).get("title"));
        viewholder.timeView.setText((CharSequence) ((HashMap) list.items.get(i)).get("d_sendTime"));
        // Both branches set visibility, because a recycled row may still carry the other badge
        // state.
        if (((Integer) list.itemList.get(i)).intValue() == 0) {
            viewholder.badge.setVisibility(View.VISIBLE);
        } else {
            viewholder.badge.setVisibility(View.GONE);
        }
        return view;
    }
}
