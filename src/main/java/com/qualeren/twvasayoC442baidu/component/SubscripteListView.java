/*
 * Abstract base whose onCreate inflates its own layout, stores its title bar, title buttons, list
 * and bottom bar, and connects the first two title buttons to the overridable hooks. The link runs
 * through a SubscripteListViewClickListener. A subclass reacts to title clicks by overriding those
 * hooks and uses listView, imageLoader and displayOptions only after super.onCreate.
 */
package com.qualeren.twvasayoC442baidu.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualeren.twvasayoC442baidu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Same wiring as BC_NewListView but with qualeren_listsubscripteview, and view fields stay null
 * until onCreate runs.
 */
public abstract class SubscripteListView extends Activity {
    protected ProgressDialog progressDialog;
    public ListView listView;
    public AbsListView.LayoutParams listLayoutParams;
    protected int layoutId = -1;
    /**
     * titleButtonH gets no click listener, so clicks on it never reach either hook.
     */
    protected Button titleButton1, titleButton2, titleButtonH;
    protected LinearLayout titleBar;
    /**
     * Filled by onCreate; nothing in this class reads it afterwards.
     */
    protected RelativeLayout titleButton2Layout;
    protected LinearLayout bottomLayout;
    protected SubscripteListViewClickListener clickListener;
    protected DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Called for clicks on the two title buttons; empty here, for a subclass to override.
     */
    protected void onTitleButton1Click() {
    }

    protected void onTitleButton2Click() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        // Hidden at first and not cancelable with the back key, so a subclass must dismiss it
        // itself once shown.
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        layoutId = R.layout.qualeren_listsubscripteview;
        setContentView(layoutId);


        titleBar = (LinearLayout) findViewById(R.id.proportion_title_bar);
        titleButton2Layout = (RelativeLayout) findViewById(R.id.abs_title_button2Layout);

        listView = (ListView) findViewById(R.id.abs_listview_content);
        // The lookups run inside titleBar, so a layout without proportion_title_bar throws here.
        titleButton1 = (Button) titleBar.findViewById(R.id.abs_title_button1);
        titleButton2 = (Button) titleBar.findViewById(R.id.abs_title_button2);
        titleButtonH = (Button) titleBar.findViewById(R.id.abs_title_buttonH);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);


        clickListener = new SubscripteListViewClickListener(this);
        titleButton1.setOnClickListener(clickListener);
        titleButton2.setOnClickListener(clickListener);

        listView.setVerticalScrollBarEnabled(true);
        listView.setDividerHeight(0);
        // RGB_565 halves memory against ARGB_8888 by dropping alpha; both memory and disc caching
        // are on.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
