/*
 * Shows one push message in a full-screen WebView, either as HTML passed in the intent, as a page
 * at a URL, or as the first tab link. onCreate reads the url, title, content_all and operation
 * extras, loads the colour row with id 1 and the tabbar rows with mid 0, then styles the title bar
 * and wires its buttons; any exception there sends the user back to SplashScreen. onResume builds
 * the WebView and its video-capable chrome client and chooses what to load, while onPause blanks
 * the page, so the content is reloaded on every resume while pauseMode is 0. The back key steps
 * through the WebView history before leaving.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.popup.TooltipPopup;
import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.TabbarEntity;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.lang.reflect.InvocationTargetException;

public class C2DMContent extends Activity {

    VideoEnabledWebView webView;
    Button backButton;
    Button refreshButton;

    private TabbarEntity tabEntry;
    private BaseEntity colorEntry;
    private ColorEntity colorConfig;
    private TextView titleText;
    private HorizontalScrollView tabScroll;
    private LinearLayout bottomLayout;
    private RelativeLayout titleBar;

    /**
     * Selects the pause behaviour: 0 blanks the WebView and makes onResume rebuild it; any other
     * value calls WebView.onPause by reflection and skips the rebuild.
     */
    int pauseMode = 0;

    private VideoEnabledWebChromeClient chromeClient;


    private ProgressDialog loadingDialog;

    private String title;
    private String content;
    private String url;

    private String tabUrl;

    /**
     * Read from the intent, where a missing value gives 0; 1 loads the tab link and 2 makes back
     * reopen C2DMList.
     */
    int operation;

    //取出圖文設定
    private BaseEntity findColorEntry(String db) {
        BaseEntity record = null;

        // Reads only the row with id 1; returns null when that row is absent or the cursor is
        // null.
        Cursor cursor = DatabaseManager.getInstance(C2DMContent.this).queryWhere(db, "id=1");

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    record = new ColorEntity(cursor);
                }
            } finally {
                Utils.closeCursor(cursor);
            }
        } else {
            Log.e("Alex", "cursor is null");
        }
        return record;
    }

    //顯示讀取
    void showLoading(boolean show) {
        // Any dialog still showing is dismissed first, so only one spinner is up at a time; its
        // content is replaced by a bare ProgressBar, and a touch outside cancels it.
        if (show) {
            if (loadingDialog != null) loadingDialog.dismiss();
            loadingDialog = ProgressDialog.show(C2DMContent.this, null, null);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setContentView(new ProgressBar(C2DMContent.this));
        } else loadingDialog.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // A missing string extra reads as null, which later decides between inline HTML and URL
        // loading.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
        content = getIntent().getExtras().getString("content_all");
        operation = getIntent().getExtras().getInt("operation");

        try {
            colorEntry = findColorEntry("color");
            colorConfig = (ColorEntity) colorEntry;

            DatabaseManager dbMan = DatabaseManager.getInstance(C2DMContent.this);
            Cursor cursor = dbMan
                    .queryByColumn("tabbar", "mid", 0, "displayorder DESC");
            // Rows arrive in descending displayorder, and the do-while stops as soon as one row
            // has code 1, so the highest-ordered such row sets tabUrl.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int tabCount = 0;
                        do {
                            tabEntry = new TabbarEntity(cursor);
                            if (tabEntry.code == 1) {
                                tabUrl = tabEntry.linkUrl;
                                tabCount++;
                            }
                        } while (tabCount <= 0 && cursor.moveToNext());
                    }
                } finally {
                    Utils.closeCursor(cursor);
                }
            }

            tabScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
            titleBar = (RelativeLayout) findViewById(R.id.proportion_title_bar);
            titleBar.setVisibility(View.VISIBLE);
            backButton = (Button) titleBar.findViewById(R.id.abs_title_button1);
            refreshButton = (Button) titleBar
                    .findViewById(R.id.abs_title_button2);
            titleText = (TextView) titleBar.findViewById(R.id.textView1);

            new TooltipPopup(C2DMContent.this, new View[]{titleBar, backButton,
                    refreshButton, titleText});

            new TooltipPopup(C2DMContent.this, new View[]{tabScroll});

            // 有背景色才啟動
            if (!TextUtils.isEmpty(colorConfig.bgColor)) {
                // Colours are parsed only inside this check, so an empty bgColor keeps the
                // defaults; a null colorConfig or a malformed hex value throws and ends in the
                // catch below.
                titleText.setTextColor(Color
                        .parseColor("#" + colorConfig.textColor));
                titleBar.setBackgroundColor(Color.parseColor("#"
                        + colorConfig.bgColor));
                tabScroll.setBackgroundColor(Color.parseColor("#"
                        + colorConfig.bgColor));
            }

            if (title != null) {
                titleText.setText(title);
                titleText.setTextSize(15);
            }

            // webView mode
            if (content == null) {
                // Without inline HTML the second button refreshes the page; with it, the first
                // button goes back instead.
                refreshButton.setBackgroundResource(R.drawable.btn_refresh);
                refreshButton.setOnClickListener(new ContentRefreshClickListener(this));
            } else {
                backButton.setBackgroundResource(R.drawable.btn_back);
                backButton.setOnClickListener(new BackClickListener(this));
            }



        } catch (Exception e) {
            // Any failure above shows a toast, closes this screen and restarts at SplashScreen.
            Utils.showToast(C2DMContent.this, "\ufffdB\ufffdz\ufffd\uadfd\ufffd\ufffd", false);
            Log.e("jdoe", "Resource is null");
            finish();
            Intent in = new Intent();
            in.setClass(C2DMContent.this, SplashScreen.class);
            startActivity(in);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // With no WebView history left, operation 2 reopens C2DMList and clears the activities
            // above it, and any other operation just finishes; every key returns false.
            if (webView != null)
                if (webView.canGoBack()) webView.goBack();
                else if (operation == 2) {
                    Intent in = new Intent();
                    in.setClass(C2DMContent.this, C2DMList.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else finish();
        }
        return false;

    }

    @Override
    // 如果退到背景,就清除webview資料暫存
    protected void onPause() {
        super.onPause();

        if (pauseMode == 0) {
            // Loading an empty URL and then stopping drops the page, which onResume reloads.
            webView.loadUrl("");
            webView.stopLoading();
        } else {
            try {
                // Calls WebView.onPause by reflection; any reflection failure is ignored.
                Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pauseMode == 0) {
            // The spinner is shown before the WebView is set up and starts loading.
            showLoading(true);
            webView = (VideoEnabledWebView) findViewById(R.id.webView);
            View nonVideoLayout = findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
            View loadingView = getLayoutInflater().inflate(
                    R.layout.view_loading_video, null);

            // The non-video and video layouts let the chrome client switch to full-screen video,
            // and FullscreenCallback handles the toggle; progress updates are ignored.
            chromeClient = new VideoEnabledWebChromeClient(nonVideoLayout,
                    videoLayout, loadingView, webView) {

                @Override
                public void onProgressChanged(WebView v, int progress) {
                    // progress updates are ignored
                }
            };
            chromeClient.setOnToggledFullscreen(new FullscreenCallback(this));
            webView.setWebChromeClient(chromeClient);
            // JavaScript, DOM storage, pinch zoom without on-screen controls, plugins, file access
            // and wide viewport are enabled on every resume.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            // enables plugins like flash
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setUseWideViewPort(true);// 設定此項 view 才能全部放大縮小
            if (content == null) webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new ContentWebViewClient(this));

            // Operation 1 takes precedence over inline HTML, and inline HTML over the url extra;
            // the HTML is loaded with empty base and history URLs.
            if (operation == 1) {
                if (tabUrl == null) webView.loadUrl("http://");
                else webView.loadUrl(tabUrl);
            } else if (content != null)
                webView.loadDataWithBaseURL("", content, "text/html", "utf-8",
                        "");
            else webView.loadUrl(url);
        }
    }
}
