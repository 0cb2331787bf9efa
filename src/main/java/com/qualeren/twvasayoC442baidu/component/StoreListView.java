/*
 * Concrete list screen, so unlike the abstract bases it can be instantiated itself; its title
 * clicks then do nothing until a subclass overrides the hooks. onCreate inflates store_listview
 * and takes its views into protected fields. It builds TooltipPopup objects over the title views
 * and the horizontal scroll view, and wires both title buttons to one StoreListViewClickListener.
 * Its list is found under store_listview_content rather than the id the other bases use, and the
 * field is protected, not public.
 */
package com.qualeren.twvasayoC442baidu.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.popup.TooltipPopup;
import com.qualeren.twvasayoC442baidu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StoreListView extends Activity {
    protected ProgressDialog progressDialog;
    /**
     * Stays -1 until onCreate records store_listview.
     */
    protected int layoutId = -1;
    protected Button titleButton1, titleButton2;
    protected RelativeLayout titleBar;
    protected LinearLayout bottomLayout;
    protected HorizontalScrollView horizontalScrollView;
    protected StoreListViewClickListener clickListener;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions;
    protected ListView listView;

    /**
     * Called for clicks on the two title buttons; empty here, for a subclass to override.
     */
    protected void onTitleButton1Click() {
    }

    protected void onTitleButton2Click() {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("");
        this.progressDialog.setCancelable(false);
        // Made hidden, with empty text and not cancelable by the back key, ready for a subclass to
        // show.
        this.progressDialog.dismiss();

        this.layoutId = R.layout.store_listview;
        this.setContentView(this.layoutId); //設定
        this.horizontalScrollView = (HorizontalScrollView) this.findViewById(R.id.horizontalScrollView);
        this.titleBar = (RelativeLayout) this.findViewById(R.id.proportion_title_bar);

        this.listView = (ListView) this.findViewById(R.id.store_listview_content);
        // Both buttons are searched inside titleBar only, so the layout must nest them there.
        this.titleButton1 = (Button) this.titleBar.findViewById(R.id.abs_title_button1);
        this.titleButton2 = (Button) this.titleBar.findViewById(R.id.abs_title_button2);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_ll);

        // The two TooltipPopup instances are not stored; they get the activity and the views they
        // cover.
        new TooltipPopup(this, new View[]{this.titleBar, this.titleButton1, this.titleButton2});
        new TooltipPopup(this, new View[]{this.horizontalScrollView});


        this.clickListener = new StoreListViewClickListener(this);
        this.titleButton1.setOnClickListener(this.clickListener);
        this.titleButton2.setOnClickListener(this.clickListener); //點擊

        this.listView.setVerticalScrollBarEnabled(true); //垂直滾動顯示
        this.listView.setDividerHeight(0); //分割線高度
        // Built once here, so any image load started before onCreate would see null options.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565) //色彩
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
