/*
 * Supplies rows to the push list from the list's items, a list of maps keyed by "picture", "title"
 * and "content". Each row is inflated once, its views are cached in a ListItemViewHolder stored as
 * the view's tag, and the row is reused when the list recycles it. entries is read at the same
 * position to choose whether to show the badge, so it must be at least as long as items.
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

@SuppressLint({"InflateParams"})
public final class NewsListAdapter extends BaseAdapter {
    final C2DMList list;
    private LayoutInflater inflater;

    public NewsListAdapter(final C2DMList list, final Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.list.items.size();
    }

    // The list does not ask the adapter for item objects or ids; getItem returns null and
    // getItemId returns 0 for every row.
    @Override
    public final Object getItem(final int n) {
        return null;
    }

    @Override
    public final long getItemId(final int n) {
        return 0L;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        View inflate;
        ListItemViewHolder tag;
        if (view == null) {
            // Layout params come from the list, so every row gets the same size.
            inflate = this.inflater.inflate(R.layout.qualeren_list_item01, null);
            inflate.setLayoutParams(this.list.listLayoutParams);
            tag = new ListItemViewHolder();
            tag.icon = (ImageView) inflate.findViewById(R.id.imageview1);
            tag.badge = (ImageView) inflate.findViewById(R.id.imageview2);
            tag.titleView = (TextView) inflate.findViewById(R.id.textView1);
            tag.contentView = (TextView) inflate.findViewById(R.id.textView2);
            inflate.setTag(tag);
        } else {
            inflate = view;
            // A recycled row already carries the holder set when it was first inflated.
            tag = (ListItemViewHolder) view.getTag();
        }
        this.list.imageLoader.displayImage(this.list.items.get(n).get("picture"), tag.icon, this.list.displayOptions);
        tag.titleView.setText(this.list.items.get(n).get("title"));
        tag.contentView.setText(this.list.items.get(n).get("content"));
        // A zero entry shows the badge and any other value hides it; both cases are set, so a
        // recycled row never keeps its old badge state.
        if (this.list.entries.get(n) == 0) {
            tag.badge.setVisibility(View.VISIBLE);
        } else {
            tag.badge.setVisibility(View.GONE);
        }
        return inflate;
    }
}
