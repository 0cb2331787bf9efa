/*
 * Abstract list screen. onCreate inflates qualeren_listview and reads the title bar, its two
 * buttons, a horizontal scroll view, the list and the bottom bar into fields. It then sends
 * title-button clicks through a NewListViewClickListener to the overridable hooks. Unlike
 * BC_NewListView, its title bar is a RelativeLayout and it builds TooltipPopup objects over the
 * title views and the scroll view. The public displayOptions and imageLoader let outside code load
 * images with this screen's settings, but displayOptions is null until onCreate has run.
 */
package com.qualeren.twvasayoC442baidu.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.popup.TooltipPopup;
import com.qualeren.twvasayoC442baidu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class NewListView extends Activity {
    protected ProgressDialog progressDialog;
    public ListView listView;
    public AbsListView.LayoutParams listLayoutParams;
    protected int layoutId = -1;
    protected Button titleButton1, titleButton2;
    protected RelativeLayout titleBar;
    protected LinearLayout bottomLayout;
    protected HorizontalScrollView horizontalScrollView;
    protected NewListViewClickListener clickListener;
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();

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

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("");
        this.progressDialog.setCancelable(false);
        // Left hidden with empty text; setCancelable(false) keeps the back key from closing it
        // once a subclass shows it.
        this.progressDialog.dismiss();

        this.layoutId = R.layout.qualeren_listview;
        this.setContentView(this.layoutId);

        this.horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // The cast needs proportion_title_bar to be a RelativeLayout in this layout, and the
        // buttons below are searched only inside it.
        this.titleBar = (RelativeLayout) findViewById(R.id.proportion_title_bar);
        this.listView = (ListView) findViewById(R.id.abs_listview_content);
        this.titleButton1 = (Button) this.titleBar.findViewById(R.id.abs_title_button1);
        this.titleButton2 = (Button) this.titleBar.findViewById(R.id.abs_title_button2);
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);


        // Neither TooltipPopup is kept in a field; each is built with this activity and the views
        // it covers.
        new TooltipPopup(this, new View[]{this.titleBar, this.titleButton1, this.titleButton2});
        new TooltipPopup(this, new View[]{this.horizontalScrollView});

        this.clickListener = new NewListViewClickListener(this);
        this.titleButton1.setOnClickListener(this.clickListener);
        this.titleButton2.setOnClickListener(this.clickListener);

        this.listView.setVerticalScrollBarEnabled(true);
        this.listView.setDividerHeight(0);
        // Two bytes per pixel with RGB_565 and no alpha; images are cached in memory and on disc.
        this.displayOptions = new DisplayImageOptions.Builder()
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
