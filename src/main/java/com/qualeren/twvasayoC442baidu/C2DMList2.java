/*
 * Push list variant. onCreate sets up a Volley queue, 300-pixel rows and PushItemClickListener,
 * then starts PushListLoadTask2 and a DelayedDetailThread.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.Bundle;
import android.widget.AbsListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.qualeren.twvasayoC442baidu.component.NewListView;
import com.qualeren.twvasayoC442baidu.database.PushEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Variant of the push list that opens the newest push in MainActivity right after loading.
 */
public class C2DMList2 extends NewListView {

    ArrayList items = new ArrayList();
    List entries = new ArrayList();
    PushEntity entry;

    String pushId;
    String addViewUrl = "http://shop.example/push/CTR/";
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        listLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300);
        listView.setOnItemClickListener(new PushItemClickListener(this));
        new PushListLoadTask2(this).execute();
        // Started as soon as the load task is submitted, not when it finishes, so the two run at
        // the same time.
        new DelayedDetailThread(this).start();
    }
}
