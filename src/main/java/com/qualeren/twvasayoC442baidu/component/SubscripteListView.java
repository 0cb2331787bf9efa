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
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;

/**
 * Same wiring as BC_NewListView but with qualeren_listsubscripteview, and view fields stay null
 * until onCreate runs.
 */
public abstract class SubscripteListView extends Activity {
    protected ProgressDialog progressDialog;
    public ListView listView;
    public AbsListView.LayoutParams listLayoutParams;
    protected int layoutId = -1;
    protected Button titleButton1, titleButton2, titleButtonH;
    protected LinearLayout titleBar;
    protected RelativeLayout titleButton2Layout;
    protected LinearLayout bottomLayout;
    protected SubscripteListViewClickListener clickListener;
    protected d_2 displayOptions;
    protected f_2 imageLoader = f_2.a();


    /**
     * Static: calls through an instance always run this empty body, and a subclass method of that
     * name only hides it.
     */
    protected static void onTitleButton1Click() {
    }

    protected static void onTitleButton2Click() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built hidden, and not cancellable once shown.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        layoutId = R.layout.qualeren_listsubscripteview;
        // Must come before every lookup below, which would otherwise return null.
        setContentView(layoutId);


        titleBar = (LinearLayout) findViewById(R.id.proportion_title_bar);
        titleButton2Layout = (RelativeLayout) findViewById(R.id.abs_title_button2Layout);

        listView = (ListView) findViewById(R.id.abs_listview_content);
        titleButton1 = (Button) titleBar.findViewById(R.id.abs_title_button1);
        titleButton2 = (Button) titleBar.findViewById(R.id.abs_title_button2);
        // titleButtonH gets no click listener here, because only button1 and button2 are routed.
        titleButtonH = (Button) titleBar.findViewById(R.id.abs_title_buttonH);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);


        clickListener = new SubscripteListViewClickListener(this);
        titleButton1.setOnClickListener(clickListener);
        titleButton2.setOnClickListener(clickListener);

        listView.setVerticalScrollBarEnabled(true);
        listView.setDividerHeight(0);
        displayOptions = new e_2()
                .a()
                .b()
                .a(Bitmap.Config.RGB_565)
                .c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
