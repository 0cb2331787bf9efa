/*
 * Opens a tapped push-list item. It stores the row's id on the list as pushId, starts
 * PushReadSyncTask with the list, then opens C2DMContent with operation 2 and the row's title and
 * full content.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final C2DMList list;

    ListItemClickListener(final C2DMList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // pushId is set before the task is created, so the task sees the id of this row.
        this.list.pushId = this.list.items.get(position).get("id");
        new PushReadSyncTask(this.list).execute();
        final Intent intent = new Intent();
        intent.setClass(this.list, C2DMContent.class);
        // Operation 2 makes BackClickListener return to this list instead of only closing the
        // content screen.
        intent.putExtra("operation", 2);
        intent.putExtra("title", this.list.items.get(position).get("title"));
        intent.putExtra("content_all", this.list.items.get(position).get("content_all"));
        this.list.startActivity(intent);
    }
}
