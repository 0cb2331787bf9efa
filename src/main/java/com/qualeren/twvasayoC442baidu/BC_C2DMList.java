/*
 * Shows the push message list for member 442 and keeps a local "push" table in step with the
 * server. On each resume it redraws the unread badge from unreadCount, then requestPushList
 * refreshes the row with id 4 in the "timestamp" table and sends a Volley request whose results go
 * to BcPushResponseListener and BcPushErrorListener. The other path, requestMessages, posts form
 * fields over Apache HttpClient and hands the body to parseResponse, which deletes or upserts rows
 * and then starts LoadPushListTask. requestQueue and the title-bar views are set in onCreate, so
 * both request paths rely on it having run first.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.qualeren.twvasayoC442baidu.component.BC_NewListView;
import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.database.TimestampEntity;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BC_NewListView, which supplies the listView, titleBar, titleButton2Layout and
 * listLayoutParams used below, and serves as its own swipe-to-refresh listener.
 */
public class BC_C2DMList extends BC_NewListView implements SwipeRefreshLayout.OnRefreshListener {

    LinearLayout listBackground;

    /**
     * Fixed row height passed to AbsListView.LayoutParams in onCreate, so every list row is 300
     * pixels tall and spans the full width.
     */
    private int itemHeight = 300;
    ArrayList items = new ArrayList();
    List itemList = new ArrayList();

    PushEntity pushEntry;

    String tappedPushId;
    public String baseUrl = "http://service.example/push/CTR/";

    /**
     * Guard for onRefresh: while it is true, further swipe gestures schedule no new delayed
     * refresh.
     */
    boolean refreshing = false;

    /**
     * Number of push rows with flag 0, as last counted by countUnreadPushes; onResume draws a
     * badge only when it is non-zero.
     */
    int unreadCount = 0;
    /**
     * Badge currently attached to titleButton2Layout, kept so that onResume can remove it before
     * adding a fresh one.
     */
    TextView badgeView;

    private BaseEntity timestampRecord;// 以時間戳記為基準的資料暫存庫
    private TimestampEntity timestampEntry;
    private String timeStamp = "";

    /**
     * Built by requestPushList: the full query string when the timestamp row exists, otherwise the
     * bare endpoint.
     */
    String lastUrl;
    SwipeRefreshLayout swipeRefresh;
    RequestQueue requestQueue;

    private Button titleBackButton;
    private Button titlePushButton;
    private Button titleMessagesButton;

    //檢查資料庫時間戳記
    private BaseEntity findTimestampRecord(String db) {
        BaseEntity tp = null;

        // Reads only the row with id 4; returns null when there is no such row or the cursor is
        // null, and closes any cursor it opened.
        Cursor cursor = DatabaseManager.getInstance(BC_C2DMList.this).queryWhere(db, "id=4");

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) tp = new TimestampEntity(cursor);
            } finally {
                Utils.closeCursor(cursor);
            }
        } else AppLog.error("Alex", "cursor is null");
        return tp;
    }

    /**
     * Expects a JSON object whose "data" key holds an array; each entry needs push_id, title,
     * content, content_all, url and operation, and a missing key throws JSONException, which ends
     * the loop, leaves entries already written in place and skips the list reload.
     */
    private void parseResponse(String response) {
        try {
            // Reading error_code and error_message makes a response that lacks either key fail
            // here, before any row is touched.
            String error_code = new JSONObject(response).getString("error_code");
            String error_message = new JSONObject(response).getString("error_message");
            String data = new JSONObject(response).getString("data");

            JSONArray dataArray = new JSONArray(new JSONObject(response).getString("data"));
            int msgNum = dataArray.length();

            DatabaseManager dbManager = DatabaseManager.getInstance(BC_C2DMList.this);
            ContentValues cV = new ContentValues();
            for (int i = 0; i < msgNum; i++) {
                String push_id = new JSONArray(new JSONObject(response).getString("data")).getJSONObject(i).getString("push_id");
                String get_title = new JSONArray(new JSONObject(response).getString("data")).getJSONObject(i).getString("title");
                String get_content = new JSONArray(new JSONObject(response).getString("data")).getJSONObject(i).getString("content");
                String get_contentAll = new JSONArray(new JSONObject(response).getString("data")).getJSONObject(i).getString("content_all");
                String get_contentURL = new JSONArray(new JSONObject(response).getString("data")).getJSONObject(i).getString("url");
                String operation = new JSONArray(new JSONObject(response).getString("data")).getJSONObject(i).getString("operation");
                // An operation containing DELETE removes the row keyed by push_id; push_id must be
                // numeric, because Integer.valueOf throws NumberFormatException, which the catch
                // below does not handle.
                if (operation.contains("DELETE")) dbManager.deleteById("push", Integer.valueOf(push_id));
                else {
                    // One ContentValues is reused for every entry, and all five keys are
                    // overwritten each time, so nothing carries over from the previous entry; flag
                    // 0 marks the push as unread for countUnreadPushes.
                    cV.put("id", Long.parseLong(push_id));
                    cV.put("push_id", push_id);
                    cV.put("title", get_title);
                    cV.put("content", get_content);
                    cV.put("flag", Integer.valueOf(0));

                    // Insert the row when no existing row was updated
                    if (!dbManager.updateById("push", cV, Long.parseLong(push_id))) dbManager.insert("push", cV);
                    else dbManager.updateById("push", cV, Long.parseLong(push_id));
                }
            }

            // The list is reloaded from the table only after every entry has been applied.
            new LoadPushListTask(this, (byte) 0).execute(new Void[0]);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Counts the stored pushes that have not been read yet
    void countUnreadPushes() {
        // Reset before counting so that repeated calls do not accumulate; with a null cursor or an
        // empty table the count stays 0.
        unreadCount = 0;
        Cursor cursor = DatabaseManager.getInstance(BC_C2DMList.this).queryWhere("push", (String) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // pushEntry ends up holding the last row read.
                        pushEntry = new PushEntity(cursor);
                        AppLog.error("####################################", "" + pushEntry.flag);
                        if (pushEntry.flag == 0) {
                            AppLog.error("####################################", "mPushEntry.flag == 0 ");
                            unreadCount++;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                Utils.closeCursor(cursor);
            }
        }
    }

    @Override
    public final void onRefresh() {
        if (refreshing);
        else {
            refreshing = true;
            // RefreshRunnable runs three seconds later on the thread that created this Handler,
            // which is the UI thread when called from the swipe callback.
            new Handler().postDelayed(new RefreshRunnable(this), 3000L);
        }
    }

    protected final void requestPushList() {
        // 3.檢查資料庫中的時間戳記
        DatabaseManager dbManager = DatabaseManager.getInstance(BC_C2DMList.this);
        // Left empty here and handed to BcPushResponseListener along with the database manager.
        ContentValues cV = new ContentValues();

        DatabaseManager dbManager2 = DatabaseManager.getInstance(BC_C2DMList.this);
        ContentValues timestampV = new ContentValues();
        Long nowTime = Long.valueOf(System.currentTimeMillis());
        // One hour before now, in milliseconds; keeping the first ten digits of a 13-digit value
        // drops the last three, giving whole seconds, e.g. 1234567890123 becomes 1234567890.
        String LastNewTime = String.valueOf((nowTime - 3600 * 1000));//最新消息資料庫存的時間
        String nowtime2 = LastNewTime.substring(0, 10);
        Long saveNewTime = Long.valueOf(nowtime2);//存入資料庫

        Time time = new Time();
        time.set(saveNewTime);
        TimeZone tz = TimeZone.getDefault();
        time.timezone = tz.getID();

        // 3.檢查資料庫中的時間戳
        timestampRecord = findTimestampRecord("timestamp");
        timestampEntry = (TimestampEntity) timestampRecord;
        // Only when row 4 exists is its lasttime overwritten and the query string built; otherwise
        // the bare endpoint is requested.
        if (timestampRecord != null) {
            timestampV.put("id", Long.valueOf(4));
            timestampV.put("type", "C2DM");
            timestampV.put("lasttime", saveNewTime);//最後一筆存入的資料

            dbManager2.updateById("timestamp", timestampV, 4L);

            // The two literals are equal, so this branch is taken and time_stamp is sent with an
            // empty value; the stored lastTime does not reach the URL.
            if ("C2DM".equals("C2DM")) {
                lastUrl = "http://service.example/push/push_list";
                lastUrl = lastUrl + "?member_id=442";
                lastUrl = lastUrl + "&time_stamp=";
            } else {
                lastUrl = "http://service.example/push/push_list";
                lastUrl = lastUrl + "?member_id=442" + "&time_stamp=" + timestampEntry.lastTime;
            }

            // True only when deviceToken is non-null and empty; because "1".equals("0") is false,
            // the token is then replaced with baiduChannelId.
            boolean has_member_id = AppConfig.deviceToken != null && AppConfig.deviceToken.equals("");
            if (has_member_id) {
                if ("1".equals("0")) {
                    //建立或取出User_Save
                    SharedPreferences user_save = getSharedPreferences("com.qualeren.twvasayoC442baidu_User_Save", MODE_PRIVATE);
                    user_save.getString("com.qualeren.twvasayoC442baidu_User_Save_Token", "");
                    AppConfig.deviceToken = user_save.getString("com.qualeren.twvasayoC442baidu_User_Save_Token", "");
                } else AppConfig.deviceToken = AppConfig.baiduChannelId;
            }

            // A null deviceToken is appended as the text "null".
            lastUrl = lastUrl + "&token=" + AppConfig.deviceToken;
        }
        if (timestampRecord == null) lastUrl = "http://service.example/push/push_list";

        AppLog.error("queryC2DMItem", "queryC2DMItem .jsonurldata :" + lastUrl);

        // The response must be a JSON array; results go to BcPushResponseListener and failures to
        // BcPushErrorListener.
        com.android.volley.toolbox.JsonArrayRequest compactListJsonRequest = new com.android.volley.toolbox.JsonArrayRequest(lastUrl,
                new BcPushResponseListener(this, dbManager, cV), new BcPushErrorListener(this));

        // requestQueue is created in onCreate, so this must not run before it.
        requestQueue.add(compactListJsonRequest);
    }

    protected final void requestMessages() {

        timeStamp = AppConfig.getOneHourAgoTimestamp();

        String result = "";

        // Runs the POST synchronously on the calling thread; ClientProtocolException and
        // IOException are swallowed and leave result empty, and parseResponse("") then fails with
        // JSONException and changes nothing.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://service.example/App/message");
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            AppLog.warn("d_function  Api_Mesg", "lang  1,2");
            AppLog.warn("d_function  Api_Mesg", "TimeStamp  " + timeStamp);
            AppLog.warn("d_function  Api_Mesg", "deviceuid  " + android_id);
            List<NameValuePair> kvPairs = new ArrayList<NameValuePair>();
            kvPairs.add(new BasicNameValuePair("lang", "1,2"));
            kvPairs.add(new BasicNameValuePair("TimeStamp", timeStamp));
            kvPairs.add(new BasicNameValuePair("deviceuid", android_id));
            kvPairs.add(new BasicNameValuePair("devicemodel", "Android"));
            // The key field carries Utils.md5 of a fixed string.
            kvPairs.add(new BasicNameValuePair("key", Utils.md5("YOUR_API_KEY")));
            httppost.setEntity(new UrlEncodedFormEntity(kvPairs, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity, "UTF-8");
            AppLog.error("d_function  Api_Mesg", "resultresult  " + result.toString());
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        parseResponse(result.toString());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        requestQueue = Volley.newRequestQueue(BC_C2DMList.this);
        // Rows span the full width and are itemHeight pixels tall.
        listLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);

        // Row taps go to ItemClickListener.
        listView.setOnItemClickListener(new ItemClickListener(this));

        // 改變背景圖
        listBackground = (LinearLayout) this.findViewById(R.id.ListView_LinearLayout_background);

        titleBar = (LinearLayout) this.findViewById(R.id.proportion_title_bar);
        titleBar.setVisibility(View.VISIBLE);

        titleBackButton = (Button) titleBar.findViewById(R.id.abs_title_button1);
        titlePushButton = (Button) titleBar.findViewById(R.id.abs_title_button2);
        titleMessagesButton = (Button) titleBar.findViewById(R.id.abs_title_buttonH);

        titleBackButton.setBackgroundResource(R.drawable.btn_back);
        titlePushButton.setBackgroundResource(R.drawable.btn_push2);
        titleBackButton.setVisibility(View.VISIBLE);
        listBackground.setBackgroundResource(R.drawable.splash);

        titleMessagesButton.setVisibility(View.VISIBLE);

        String titlesize = "18";
        String textsize = "18";

        titleBar.setBackgroundResource(R.drawable.titlebar);

        String push_title_color = "000000";
        // The fixed value 000000 is six characters long and matches the hex pattern, so the
        // Messages label is always set in black at 18sp.
        if (push_title_color.length() == 6 && push_title_color.matches("[a-fA-F0-9|\\.]*")) {
            titleMessagesButton.setTextColor(Color.parseColor("#" + push_title_color));
            titleMessagesButton.setTextSize(Integer.valueOf(titlesize));

            titleMessagesButton.setText("Messages");
        }

        // Back closes this screen, the second button opens subscriptions through
        // SubscribeClickListener, and the Messages label goes to HomeClickListener.
        titleBackButton.setOnClickListener(new CloseClickListener(this));
        titlePushButton.setOnClickListener(new SubscribeClickListener(this));
        titleMessagesButton.setOnClickListener(new HomeClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // finish followed by System.exit(0) ends the whole process.
            finish();
            System.exit(0);


            Intent i = new Intent("android.intent.action.MAIN", null);
            i.putExtra("GOHOME", "GOHOME");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.setClassName("com.android.launcher", "com.android.launcher.HomeScreen");
            startActivity(i);

        }

        // Returns false for every key code, reporting the event as unhandled.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Removing the previous badge first stops repeated resumes from stacking badges.
        titleButton2Layout.removeView(badgeView);
        TextView unreadText = new TextView(this);
        unreadText.setTextSize(10);
        unreadText.setTextColor(getResources().getColor(
                R.color.white));
        unreadText.setGravity(Gravity.CENTER);
        // The badge is created and kept only when there are unread pushes; otherwise badgeView
        // still refers to the one just removed.
        if (unreadCount != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(this, 20), LinearLayout.LayoutParams.MATCH_PARENT);
            unreadText.setBackgroundResource(R.drawable.icon_news_s);
            titleButton2Layout.addView(unreadText, layoutParams);
            badgeView = unreadText;
        }

        // The literals differ, so the push-list request path is the one that runs.
        if ("0".equals("1")) requestMessages();
        else requestPushList();
    }

}
