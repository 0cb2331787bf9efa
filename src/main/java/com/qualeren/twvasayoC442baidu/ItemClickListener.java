/*
 * Handles a tap on a row of the push list. It stores the row's push id on the owning screen and
 * runs a SendCountTask, which reports the tap to the server and marks the push as read. It then
 * opens BC_C2DMContent with the row's title and full content.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppLog;

import java.util.HashMap;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BC_C2DMList list;

    ItemClickListener(BC_C2DMList owner) {
        list = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l){

        // tappedPushId and lastUrl both end up holding the row's push id. SendCountTask reads them
        // when it runs, not when it is created.
        list.tappedPushId = (String) ((HashMap) list.items.get(i)).get("id");
        list.lastUrl = list.tappedPushId;
        AppLog.error("註解位址~~~~~~~~~~~~~~~~~~", "pushId   " + list.tappedPushId);

        // 提交計數到後台
        if ("0".equals("1")) {
            DatabaseManager databasemanager = DatabaseManager.getInstance(list);
            ContentValues values1 = new ContentValues();
            values1.put("flag", Integer.valueOf(1));
            databasemanager.updateById("push", values1, Long.parseLong(list.tappedPushId));
        } else {
            // SendCountTask uses the owning screen's requestQueue and baseUrl together with the id
            // stored above, so that id must be set before the task is executed.
            new SendCountTask(list, (byte) 0).execute(new Void[0]);
        }
        // 跳轉到推播資訊
        Intent intent = new Intent();
        intent.setClass(list, BC_C2DMContent.class);
        intent.putExtra("PushType", false);
        intent.putExtra("operation", 2);
        // Row i of items is the map LoadPushListTask built from one cursor row, holding the keys
        // id, title and content.
        intent.putExtra("title", (String) ((HashMap) list.items.get(i)).get("title"));
        intent.putExtra("content_all", (String) ((HashMap) list.items.get(i)).get("content"));
        list.startActivity(intent);
        return;
    }
}
