/*
 * Web page screen that reads url, title, content_all and operation from the intent in onCreate. It
 * also takes colors from the color row with id 1 and the link of the first tab row with code 1,
 * styles the title bar, and gives a listener to either the refresh or the back button. onResume
 * then configures the WebView and loads one of three sources, and onPause either blanks or pauses
 * the page depending on fullscreenState. Back steps through page history first, then returns to
 * C2DMList for operation 2 or asks before closing the app. Any exception during onCreate sends the
 * user back to SplashScreen.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.popup.TooltipPopup;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.TabbarEntity;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.lang.reflect.InvocationTargetException;

/**
 * Web page of the tab-bar family: the first tab's link (operation 1), a push's content
 * (operation 2, with title and content_all) or a tab's url.
 */
public class MainActivity extends Activity {

    /**
     * Found and configured only in onResume, so it is null until the first resume. onKeyDown
     * checks for that; onPause uses it unchecked, which holds because Android always resumes an
     * activity before pausing it.
     */
    VideoEnabledWebView webView;

    /**
     * Intent extra, 0 when absent: 1 loads tabUrl, and 2 makes Back with no page history go to
     * C2DMList.
     */
    int operation;

    /**
     * Any value other than 0 makes onPause call WebView.onPause instead of blanking the page, and
     * makes onResume skip the whole page setup.
     */
    int fullscreenState = 0;

    Handler saveImageHandler = new SaveImageHandler(this);

    /**
     * Shown by onResume each time the page is set up; dismissProgressDialog does nothing while it
     * is still null.
     */
    private ProgressDialog loadingDialog;

    private String title;
    private String content;
    private String url;

    /**
     * Link of the first tab row with code 1 in displayorder DESC order, or null when no row
     * matches; read only when operation is 1.
     */
    private String tabUrl;

    /**
     * Ends the app: closes the given screen and lets the system drop the app's process.
     */
    static void closeApp(Activity activity, String packageName) {
        // Shared by the exit dialogs of this screen, the push list, the share screen, the store
        // list and the survey list; each caller catches and prints whatever this throws.
        activity.finish();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .killBackgroundProcesses(packageName);
    }

    void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content_all");
        operation = getIntent().getIntExtra("operation", 0);

        try {
            ColorEntity colorConfig = null;
            DatabaseManager dbMan = DatabaseManager.getInstance(this);
            // Only the first row matching id=1 is turned into a ColorEntity.
            Cursor cursor = dbMan.queryWhere("color", "id=1");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        colorConfig = new ColorEntity(cursor);
                    }
                } finally {
                    // Closing in finally releases the cursor even when the ColorEntity constructor
                    // throws.
                    Utils.closeCursor(cursor);
                }
            }

            // Rows with mid 0 come highest displayorder first, and the loop stops at the first one
            // with code 1. Example: rows (order 5, code 2), (order 3, code 1), (order 1, code 1)
            // give the link of the order 3 row.
            cursor = dbMan.queryByColumn("tabbar", "mid", 0, "displayorder DESC");
            if (cursor != null) {
                try {
                    boolean found = false;
                    while (!found && cursor.moveToNext()) {
                        TabbarEntity tabEntry = new TabbarEntity(cursor);
                        if (tabEntry.code == 1) {
                            tabUrl = tabEntry.linkUrl;
                            found = true;
                        }
                    }
                } finally {
                    Utils.closeCursor(cursor);
                }
            }

            HorizontalScrollView tabScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.proportion_title_bar);
            Button backButton = (Button) titleBar.findViewById(R.id.abs_title_button1);
            Button refreshButton = (Button) titleBar.findViewById(R.id.abs_title_button2);
            TextView titleText = (TextView) titleBar.findViewById(R.id.textView1);

            new TooltipPopup(this, new View[]{titleBar, backButton, refreshButton, titleText});
            new TooltipPopup(this, new View[]{tabScroll});

            // 有背景色才啟動
            if (!TextUtils.isEmpty(colorConfig.bgColor)) {
                // The stored values are hex digits without '#', so one is prefixed: a bgColor of
                // FF8800 is parsed as #FF8800. The title text color is only applied together with
                // the background.
                titleText.setTextColor(Color.parseColor("#" + colorConfig.textColor));
                titleBar.setBackgroundColor(Color.parseColor("#" + colorConfig.bgColor));
                tabScroll.setBackgroundColor(Color.parseColor("#" + colorConfig.bgColor));
            }

            // Without a title extra, the layout's own title text and size are kept.
            if (title != null) {
                titleText.setText(title);
                titleText.setTextSize(15);
            }

            // Pages loaded from a url get a working refresh button, while pushed content, loaded
            // from a string, gets a working back button instead. The other button is left without
            // a listener.
            if (content == null) {
                refreshButton.setBackgroundResource(R.drawable.btn_refresh);
                refreshButton.setOnClickListener(new ReloadClickListener(this));
            } else {
                backButton.setBackgroundResource(R.drawable.btn_back);
                backButton.setOnClickListener(new NavigateClickListener(this));
            }
        } catch (Exception e) {
            // The screen is finished and SplashScreen is started again, so a failed setup never
            // leaves this screen half-built.
            Utils.showToast(this, "\ufffdB\ufffdz\ufffd\uadfd\ufffd\ufffd", false);
            Log.e("jdoe", "Resource is null");
            finish();
            Intent in = new Intent();
            in.setClass(this, SplashScreen.class);
            startActivity(in);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is handled, and only once onResume has created the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            // Page history comes first, so Back moves within the WebView before it leaves the
            // screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (operation == 2) {
                Intent in = new Intent();
                in.setClass(this, C2DMList.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("退出應用程式")
                        .setTitle(R.string.app_name)
                        .setCancelable(true)
                        .setPositiveButton("確定", new MainExitClickListener(this))
                        .setNegativeButton("取消", new EmptyClickListener(this))
                        .show();
            }
        }
        return false;
    }

    @Override
    // 如果退到背景,就清除webview資料暫存
    protected void onPause() {
        super.onPause();

        // In the normal state the page is blanked and its loading stopped, so the next onResume
        // starts from a fresh load.
        if (fullscreenState == 0) {
            webView.loadUrl("");
            webView.stopLoading();
        } else {
            try {
                // In fullscreen the page is only paused, not replaced; any reflection failure is
                // logged and otherwise ignored.
                Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Log.e("MainActivity", "WebView.onPause failed", e);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        super.onResume();

        // Setup runs on every resume in the normal state, so returning to the screen reloads the
        // page; after a fullscreen pause nothing is reloaded.
        if (fullscreenState == 0) {
            loadingDialog = ProgressDialog.show(this, null, null);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setContentView(new ProgressBar(this));

            webView = (VideoEnabledWebView) findViewById(R.id.webView);
            // Fullscreen changes from page video are reported to FullscreenSwitchListener, which
            // is given this screen.
            VideoEnabledWebChromeClient.attach(this, webView, new FullscreenSwitchListener(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new ShareWebViewClient(this));
            webView.setOnLongClickListener(new MainImageLongClickListener(this));

            if (operation == 1) {
                webView.loadUrl(tabUrl == null ? "http://" : tabUrl);
            } else if (content != null) {
                // Inline HTML with an empty base URL, decoded as UTF-8.
                webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
            } else {
                webView.loadUrl(url);
            }
        }
    }
}
