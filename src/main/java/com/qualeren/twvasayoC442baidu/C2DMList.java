/*
 * Push list activity built on NewListView, with swipe-to-refresh. onCreate creates a Volley queue,
 * wires the refresh and item-click listeners, fixes the row size, and starts PushListLoadTask. A
 * swipe sets refreshing and posts ListReloadRunnable three seconds later. refreshing stays true
 * until reloadList resets it, so swipes made in that time are ignored.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.widget.AbsListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.qualeren.twvasayoC442baidu.component.NewListView;
import com.qualeren.twvasayoC442baidu.database.PushEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Push list of the tab-bar family: the company's pushes with picture, title, content and an unread
 * mark. A tap counts the read on the server, marks the row read and opens C2DMContent.
 */
public class C2DMList extends NewListView implements SwipeRefreshLayout.OnRefreshListener {

    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    ArrayList<Integer> entries = new ArrayList<Integer>();
    PushEntity entry;

    String pushId;
    String addViewUrl = "http://shop.example/push/CTR/";
    RequestQueue requestQueue;

    SwipeRefreshLayout swipeRefresh;
    boolean refreshing = false;

    @Override
    public final void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            // 3000 ms delay before ListReloadRunnable runs on this thread's looper.
            new Handler().postDelayed(new ListReloadRunnable(this), 3000);
        }
    }

    // Empties the list and loads it again from the push table.
    void reloadList() {
        // The adapter is detached first, so the list view is not left bound to lists that are
        // being emptied.
        listView.setAdapter(null);
        items.clear();
        entries.clear();
        // Cleared here, so the next swipe can schedule a reload again.
        refreshing = false;
        new PushListLoadTask(this).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // Rows span the full width and are 300 pixels high.
        listLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        new PushListLoadTask(this).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens a cancelable exit prompt. Its positive button goes to
            // PushListExitClickListener and its negative button to NoOpDialogListener.
            new AlertDialog.Builder(this)
                    .setMessage("退出應用程式")
                    .setTitle(getResources().getString(R.string.app_name))
                    .setCancelable(true)
                    .setPositiveButton("確定", new PushListExitClickListener(this))
                    .setNegativeButton("取消", new NoOpDialogListener(this))
                    .show();
        }
        // Returns false for every key, back included, and never calls super.onKeyDown.
        return false;
    }
}
