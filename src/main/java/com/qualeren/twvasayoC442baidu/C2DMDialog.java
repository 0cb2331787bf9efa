/*
 * Shows a received push as a dialog-styled screen: a title, an optional image loaded from
 * customContentString, and a description whose web links and phone numbers are made tappable.
 * Intent extras fill pushFields slots 0 to 3, and the open and close buttons hand off to
 * NewsItemClickListener and CloseDialogClickListener.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class C2DMDialog extends Activity {

    /**
     * Uses MyPushMessageReceiver's simple class name, so these log lines carry that tag.
     */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
    /**
     * Only slots 0 to 3 are filled: title, customContentString, description and p_id.
     */
    String[] pushFields = new String[20];
    // message variable
    private TextView titleView;
    private TextView messageView;
    private ImageView imageView;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private Button openButton;
    private Button closeButton;

    private ArrayList pendingItems = new ArrayList();
    private List pendingList = new ArrayList();
    private String tabbarPrefix = "tabbar_";

    /**
     * Screen size in pixels, read once in onCreate.
     */
    private int screenWidth;
    private int screenHeight;

    private boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);

        new DisplayMetrics();
        DisplayMetrics outMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = outMetrics.heightPixels;// 當前螢幕高度
        screenWidth = outMetrics.widthPixels;// 當前螢幕寬度

        // Must come before setContentView, since Android rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.bc_c2dm_dialog);

        titleView = (TextView) findViewById(R.id.c2dm_dialog_title);
        messageView = (TextView) findViewById(R.id.c2dm_dialog_msg);
        imageView = (ImageView) findViewById(R.id.c2dm_dialog_img);
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is configured with defaults before any displayImage call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Images are cached in memory and on disc and decoded as ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        //使用Intent取得推播內容
        pushFields[0] = getIntent().getStringExtra("title");
        pushFields[2] = getIntent().getStringExtra("description");
        pushFields[1] = getIntent().getStringExtra("customContentString");
        pushFields[3] = getIntent().getStringExtra("p_id");
        Log.i(TAG + "Netnews 百度資訊  Push  ", "" + pushFields[0]);
        Log.i(TAG + "Netnews 百度資訊  Push  ", "" + pushFields[1]);
        Log.i(TAG + "Netnews 百度資訊  Push  ", "" + pushFields[2]);
        Log.i(TAG + "Netnews 百度資訊  Push  ", "" + pushFields[3]);
        // Each field is applied only when its extra is present; absent ones leave the layout's
        // defaults.
        if (pushFields[0] != null) {
            titleView.setText(pushFields[0]);
            pushFields[0].contains("\ufffdz\ufffd\ufffd\ufffd@\ufffd\u04f7s\ufffd\ufffd\ufffd\u022aA\ufffdT\ufffd\ufffd");
        }
        if (pushFields[1] != null) {
            // customContentString serves as the image URI.
            imageLoader.displayImage(pushFields[1], imageView, displayOptions);
        }
        if (pushFields[2] != null) {
            // The mask is set before setText because links are detected when the text is set.
            messageView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
            messageView.setText(pushFields[2]);
        }

        openButton = (Button) findViewById(R.id.c2dm_dialog_btn_open);
        openButton.setOnClickListener(new NewsItemClickListener(this));
        closeButton = (Button) findViewById(R.id.c2dm_dialog_btn_close);
        closeButton.setOnClickListener(new CloseDialogClickListener(this));
    }

}
