/*
 * Activity that shows one push in a web view under a title bar. onCreate reads the intent extras,
 * sets up the title bar buttons and the web view with its clients, and shows a progress dialog. It
 * then either starts PushLogLoadTask when a p_id is present, or calls showContent with the title
 * and HTML passed in. requestPushLogDetail and showContent use the queue, title button and web
 * view that onCreate sets, so they must not run before it. hideLoading is called by
 * BcContentWebViewClient each time a page finishes.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

/**
 * Content of one push of the BC family: opened from BC_C2DMList with title and content_all, or
 * from a notification (PushType true) with its p_id, whose detail is fetched from the server.
 */
public class BC_C2DMContent extends Activity {

    static final String TAG = BC_C2DMContent.class.getSimpleName();

    VideoEnabledWebView webView;
    /**
     * From the operation extra; 0 when it is absent.
     */
    int operation;
    /**
     * From the PushType extra; false when it is absent.
     */
    boolean returnToSplash;
    /**
     * Null when no p_id extra was given, which makes onCreate show the extras directly instead of
     * fetching.
     */
    String pushId;
    String title;
    String messageBox;
    /**
     * Written by BcContentFullscreenListener when fullscreen is toggled.
     */
    int systemUiVisibility;

    private Button titleButton;
    private RequestQueue requestQueue;
    /**
     * Null until onCreate shows it, which is why hideLoading checks it first.
     */
    private ProgressDialog loadingDialog;

    /**
     * The id fills the p_id query parameter. The JSON array reply goes to PushLogResponseListener,
     * and a failure goes to PushLogErrorListener, which also receives the id.
     */
    void requestPushLogDetail(String id) {
        requestQueue.add(new JsonArrayRequest("http://service.example/push/get_push_log_detail?p_id=" + id,
                new PushLogResponseListener(this), new PushLogErrorListener(this, id)));
    }

    void showContent() {
        titleButton.setText(title);
        // Loads messageBox as UTF-8 HTML, with an empty base URL and history URL.
        webView.loadDataWithBaseURL("", messageBox, "text/html", "utf-8", "");
    }

    void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bc_activity_main);
        requestQueue = Volley.newRequestQueue(this);

        returnToSplash = getIntent().getBooleanExtra("PushType", false);
        operation = getIntent().getIntExtra("operation", 0);
        pushId = getIntent().getStringExtra("p_id");
        title = getIntent().getStringExtra("title");
        messageBox = getIntent().getStringExtra("content_all");

        LinearLayout titleBar = (LinearLayout) findViewById(R.id.proportion_title_bar);
        titleBar.setBackgroundResource(R.drawable.titlebar);
        Button backButton = (Button) titleBar.findViewById(R.id.abs_title_button1);
        Button listButton = (Button) titleBar.findViewById(R.id.abs_title_button2);
        titleButton = (Button) titleBar.findViewById(R.id.abs_title_buttonH);
        backButton.setBackgroundResource(R.drawable.btn_back);
        listButton.setBackgroundResource(R.drawable.btn_push2);
        titleButton.setVisibility(View.VISIBLE);
        titleButton.setTextColor(Color.parseColor("#000000"));
        titleButton.setTextSize(18);
        backButton.setOnClickListener(new ContentNavListener(this));
        listButton.setOnClickListener(new BcContentOpenListClickListener(this));
        titleButton.setOnClickListener(new OpenMainClickListener(this));

        // The layout's webView must be a VideoEnabledWebView, or this cast throws.
        webView = (VideoEnabledWebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new BcContentWebViewClient(this));
        VideoEnabledWebChromeClient.attach(this, webView, new BcContentFullscreenListener(this));

        // Shown with no title or message, then its content is replaced by a bare spinner. A touch
        // outside the dialog cancels it.
        loadingDialog = ProgressDialog.show(this, null, null);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setContentView(new ProgressBar(this));

        if (pushId != null) {
            new PushLogLoadTask(this, (byte) 0).execute();
        } else {
            showContent();
        }
    }
}
