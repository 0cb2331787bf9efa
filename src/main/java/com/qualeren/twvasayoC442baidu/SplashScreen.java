/*
 * Runs the splash screen and starts the data download. onCreate counts launches in shared
 * preferences to decide firstLaunch, then starts one StartupThread loader. onResume starts a
 * SplashTimerThread, which calls onSplashTimeout when the wait ends. Each request method builds
 * its URL through buildUrlWithTimestamp, which records the fetch time in the timestamp table. It
 * then queues a Volley request whose listeners receive the activity, a DatabaseManager and a
 * ContentValues.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.TimestampEntity;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.TimeZone;

public class SplashScreen extends Activity {

	private com.android.volley.RequestQueue requestQueue;
	/**
	 * Static so it outlives a single activity instance; onCreate starts a new loader only when
	 * none exists or the previous one has finished.
	 */
	private static HandlerThread loaderThread;

	static int loadCount = 0;

	/**
	 * 1 when the tab bar answer marked the survey tab as deleted; CustomBottomButton then hides it.
	 */
	static int hideSurvey;

	private Thread splashThread;
	private VideoView splashVideo;
	private ImageView splashImage;

	Intent mainIntent;

	SharedPreferences preferences;

	boolean destroyed = false;
	boolean loadingData = false;
	boolean splashShown = false;

	private boolean firstLaunch = true;

	BaseEntity cachedRecord;

	private TimestampEntity timestampInfo;

	private BaseEntity timestampRecord;

	private View loadingView;

	Handler mainHandler;

	String tabbarPrefix = "tabbar_";

	/**
	 * Returns the row with the given id of the table as a ColorEntity, or null when the cursor is
	 * null (logged) or empty; the cursor is closed in the finally block.
	 */
	BaseEntity loadRecordById(String tableName, int id) {
		BaseEntity cachedRecord = null;

		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		Cursor cachedCursor = databaseManager.queryWhere(tableName, "id=" + id);

		if (cachedCursor != null) {
			try {
				if (cachedCursor.moveToFirst()) {
					cachedRecord = new ColorEntity(cachedCursor);
				}
			} finally {
				Utils.closeCursor(cachedCursor);
			}
		} else {

			Log.e("Marlo", "cursor is null");
		}

		return cachedRecord;
	}

	/**
	 * Same lookup as loadRecordById but wraps the row as a TimestampEntity; it returns null when
	 * there is no matching row or no cursor.
	 */
	private BaseEntity loadTimestampRecord(String recordName, long id) {
		BaseEntity timestampRecord = null;
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		Cursor timestampCursor = databaseManager.queryWhere(recordName, "id="
				+ id);
		if (timestampCursor != null) {
			try {
				if (timestampCursor.moveToFirst()) {
					timestampRecord = new TimestampEntity(timestampCursor);

				}
			} finally {
				Utils.closeCursor(timestampCursor);
			}
		} else {
			Log.e("Marlo", "cursor is null");
		}

		return timestampRecord;
	}

	/**
	 * Returns baseUrl followed by AppConfig.comId. On a later launch where a timestamp row for id
	 * already exists, it also appends "&TimeStamp=" and the previously stored time. As a side
	 * effect it writes the new fetch time to that row.
	 */
	private String buildUrlWithTimestamp(String baseUrl, long id, String type) {
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		ContentValues contentValues = new ContentValues();
		// The recorded time is one hour before now (1000 * 60 * 60 = 3,600,000 ms), formatted as
		// RFC 3339 local time with the ".000" milliseconds removed.
		Long lastTime = System.currentTimeMillis() - 1000 * 60 * 60;
		Time time = new Time();
		time.set(lastTime);
		time.timezone = TimeZone.getDefault().getID();
		// The row is read before any update below, so the URL carries the time stored by the
		// previous fetch, not the one written now.
		timestampRecord = loadTimestampRecord("timestamp", id);
		timestampInfo = (TimestampEntity) timestampRecord;
		String JsonUrlData = baseUrl + AppConfig.comId;
		// Id 2, used by requestColor, never writes a row and never gets a TimeStamp parameter.
		if (id != 2) {
			// On the first launch a row is inserted and the URL stays without TimeStamp; on later
			// launches a missing row means nothing is written and the URL also stays plain.
			if (firstLaunch) {
				contentValues.put("id", id);
				contentValues.put("type", type);
				contentValues.put("lasttime", time.format3339(false).replace(
						".000", ""));
				databaseManager.insert("timestamp", contentValues);
			} else {

				if (timestampRecord != null) {
					contentValues.put("id", id);
					contentValues.put("type", type);
					contentValues.put("lasttime", time.format3339(false)
							.replace(".000", ""));
					databaseManager.updateById("timestamp",
							contentValues, id);
					JsonUrlData = JsonUrlData + "&TimeStamp="
							+ timestampInfo.lastTime;
				}
			}
		}

		return JsonUrlData;

	}

	protected final void requestTabbar() {
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		ContentValues contentValues = new ContentValues();
		String JsonUrlData = buildUrlWithTimestamp(AppConfig.serverUrl + "/api/app_device/app_tabbar?com_id=", 0, "TABBAR");
		Log.w("註解位址", "現在的JsonUrlData  " + JsonUrlData);
		com.android.volley.toolbox.JsonArrayRequest jsonObjRequest = new com.android.volley.toolbox.JsonArrayRequest(
				JsonUrlData, new TabbarResponseListener(this, databaseManager,
						contentValues), new TabbarErrorListener(this));
		requestQueue.add(jsonObjRequest);
	}

	protected final void requestPush() {

		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		ContentValues contentValues = new ContentValues();
		String JsonUrlData = buildUrlWithTimestamp(AppConfig.serverUrl + "/api/app_device/push_data?com_id=", 4, "C2DM");
		com.android.volley.toolbox.JsonArrayRequest jsonObjRequest = new com.android.volley.toolbox.JsonArrayRequest(
				JsonUrlData, new PushArrayListener(this, databaseManager,
						contentValues), new SplashScreenErrorListener(this));
		requestQueue.add(jsonObjRequest);
	}

	protected final void requestColor() {
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		ContentValues contentValues = new ContentValues();
		String JsonUrlData = buildUrlWithTimestamp(AppConfig.serverUrl + "/api/app_device/app_color?com_id=", 2, "COLOR");
		com.android.volley.toolbox.JsonObjectRequest jsonObjRequest = new com.android.volley.toolbox.JsonObjectRequest(
				JsonUrlData, null, new ColorResponseListener(this, contentValues,
						databaseManager), new ColorErrorListener(this));
		requestQueue.add(jsonObjRequest);
	}

	protected final void requestStore() {
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		ContentValues contentValues = new ContentValues();
		String JsonUrlData = buildUrlWithTimestamp(AppConfig.serverUrl + "/api/member_data/map_data?com_id=", 3, "STORE");
		com.android.volley.toolbox.JsonArrayRequest jsonObjRequest = new com.android.volley.toolbox.JsonArrayRequest(
				JsonUrlData, new StoreArrayListener(this, databaseManager,
						contentValues), new StoreErrorListener(this));
		requestQueue.add(jsonObjRequest);
	}
	
	protected final void requestShare() {
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		ContentValues contentValues = new ContentValues();
		// Uses timestamp id 3, as requestStore does, so both read and update the same row.
		String  JsonUrlData = buildUrlWithTimestamp(AppConfig.serverUrl + "/api/share_data/share?com_id=",3,"SHARE");
		com.android.volley.toolbox.JsonArrayRequest jsonObjRequest = new com.android.volley.toolbox.JsonArrayRequest(JsonUrlData,
				new ShareResponseListener(this,contentValues,databaseManager), new ShareErrorListener(this));
		requestQueue.add(jsonObjRequest);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		splashVideo = (VideoView) findViewById(R.id.splash_video);
		splashImage = (ImageView) findViewById(R.id.splash_image);
		loadingView = findViewById(R.id.loading_view);
		mainIntent = new Intent();
		mainIntent.setClass(this, MainActivity.class);
		mainIntent.putExtra("operation", 1);

		mainHandler = new Handler();

		SharedPreferences preferences = getSharedPreferences("count",
				MODE_WORLD_READABLE);

		// Launch counter: a stored 0 on the very first run sets firstLaunch, then the value is
		// increased, so runs see 0, 1, 2 and only the first counts as a first launch.
		int Count = preferences.getInt("count", 0);
		if (Count == 0) {
			firstLaunch = true;
		} else {
			firstLaunch = false;
		}

		// Committed synchronously before the loader thread starts; firstLaunch is already settled
		// at that point for buildUrlWithTimestamp to read.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("count", ++Count);
		editor.commit();

		if ((loaderThread == null || !loaderThread.isAlive())) {
			loaderThread = new StartupThread(this, "LoadDataWorker");
			loaderThread.start();
		}
	}

	/**
	 * Called by SplashTimerThread off the UI thread when the wait ends: from now on a loader still
	 * queuing its requests opens the main screen itself.
	 */
	void onSplashTimeout() {
		splashShown = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag keeps a second timer from starting on each resume; onSplashTimeout clears it,
		// so a resume after the wait starts a new timer.
		if (!splashShown) {
			splashImage.setVisibility(View.VISIBLE);
			splashImage.setBackgroundResource(R.drawable.splash);
			splashThread = new SplashTimerThread(this);

			splashShown = true;

			splashThread.start();
		}
	}

}
