/*
 * Shows a splash screen while it sets up first-launch state and push polling. onCreate creates a
 * Volley queue and reads the launch count in the "count" preferences to set firstLaunch; on the
 * first launch it also broadcasts a home-screen shortcut request. It then starts the shared
 * InitThread worker. onResume shows the splash image and starts a SplashTimerThread2 unless one is
 * already running, and finishLoading clears that guard. queryPushList uses firstLaunch to insert
 * or update the timestamp row with id 4, then queues a JSON array request for the push list.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.TimestampEntity;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.TimeZone;

public class SplashScreen2 extends Activity
{
	/**
	 * Static so it outlives any one instance: a recreated activity sees the running worker and
	 * does not start a second one.
	 */
	private static HandlerThread dataWorkerThread;
	Intent mainIntent;
	private Thread splashThread;
	Handler handler;
	SharedPreferences prefs;

	private BaseEntity record;
	private TimestampEntity timestampRecord;
	private RequestQueue requestQueue; 

	private View loadingView;
	ProgressBar loadProgress;
	private ImageView splashImage;

	/**
	 * Set to true in onDestroy and never cleared in this class.
	 */
	boolean destroyed = false;

	boolean loadingData = false;
	/**
	 * Guards onResume so that only one splash timer thread runs at a time; finishLoading clears it
	 * so a later resume can start another.
	 */
	boolean splashStarted = false;
	/**
	 * Decided in onCreate from the stored launch count, so queryPushList must run after onCreate.
	 */
	private boolean firstLaunch = true;

	private VideoView splashVideo;
	
	/**
	 * Reads the row with id 4 of the given table as a TimestampEntity and returns null when the
	 * cursor is null (logged) or empty; the cursor is closed whenever it was opened.
	 */
	private BaseEntity findRecord(final String table)
	{
		TimestampEntity ret = null;
		Cursor mCursor = DatabaseManager.getInstance(this).queryWhere(table, "id=4");
		if (mCursor != null)
		{
			try
			{
				if (mCursor.moveToFirst())
				{
					ret = new TimestampEntity(mCursor);
				}
			} finally
			{
				Utils.closeCursor(mCursor);
			}
		}
		else
		{
			Log.e("Alex","cursor is null");
			
		}
		return ret;
	}
	
	protected final void queryPushList() 
	{  
		 //資料庫
		 DatabaseManager db = DatabaseManager.getInstance(SplashScreen2.this);
		 ContentValues up = new ContentValues();
		 
		 DatabaseManager db2 = DatabaseManager.getInstance(SplashScreen2.this);
		 ContentValues up2 = new ContentValues();	 
		 //抓目前時間後，再扣一小時
		 Long oneHourAgo = System.currentTimeMillis()-3600000;
		 // Keeps the first ten digits of the millisecond value, which for a 13-digit value gives
		 // whole seconds: 1699996400000 becomes 1699996400.
		 String num = String.valueOf(oneHourAgo).substring(0,10);
		 Long ts = Long.valueOf(num);  
		 //轉成 date
		 Time tt = new Time();
		 
		 tt.set(ts);
		 tt.timezone = TimeZone.getDefault().getID();
		//判斷是否為第一次開啟 
		record = findRecord("timestamp");
		timestampRecord = (TimestampEntity)record;	
		String jsonurldata="";
		// On first launch the id 4 row is inserted; later launches that find it update it in place
		// with the same values; if it is missing on a later launch nothing is written and the bare
		// list address is used.
		if (firstLaunch)
		{		
			up2.put("id", 4L);
			up2.put("type","C2DM");
			up2.put("lasttime",ts);
			db2.insert("timestamp", up2);	
			
			if("C2DM".equals("C2DM")){
				jsonurldata= "http://shop.example/push/push_list?member_id=" + "442" + "&time_stamp=" + "" + "&token=" + AppConfig.deviceToken;
			}
			else{
				jsonurldata= "http://shop.example/push/push_list?member_id=" + "442" + "&time_stamp=" + ts + "&token=" + AppConfig.deviceToken;
			}
		} else if (record != null)
		{
			up2.put("id", 4L);
			up2.put("type","C2DM");
			up2.put("lasttime",ts);
			db2.updateById("timestamp", up2, 4L);	
			
			if("C2DM".equals("C2DM")){

				jsonurldata= "http://shop.example/push/push_list" + "?member_id=" + "442" + "&time_stamp=" + "";
			}
			else{
				jsonurldata= "http://shop.example/push/push_list?member_id=" + "442" + "&time_stamp=" + timestampRecord.lastTime;  
			}
		} else
		{
			jsonurldata= "http://shop.example/push/push_list";
		}	 	 
		
		Log.e("queryC2DMItem","queryC2DMItem .jsonurldata :"+jsonurldata);	

		// db and the still-empty up go to the success listener; requestQueue is created in
		// onCreate, so this call needs onCreate to have run.
		JsonArrayRequest req = new JsonArrayRequest(
					jsonurldata,					 
					new PushDebugListener(SplashScreen2.this,db,up),
					new LogErrorListener(SplashScreen2.this));
		
		
		requestQueue.add(req);
				
 }
	

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		requestQueue = Volley.newRequestQueue(this);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		splashVideo = (VideoView)findViewById(R.id.splash_video);
		splashImage = (ImageView)findViewById(R.id.splash_image);
		loadingView = findViewById(R.id.loading_view);
		loadProgress = (ProgressBar)findViewById(R.id.load_data_progress);

		mainIntent = new Intent();
		mainIntent.setClass(SplashScreen2.this, BC_MainActivity.class);

		handler = new Handler();

		String sharedPrefsFile = "count";
		SharedPreferences dataSharedPrefs = getSharedPreferences(sharedPrefsFile,0);
		int count = dataSharedPrefs.getInt("count",0);
		// A count of 0 means no launch is recorded yet: a shortcut is requested and firstLaunch is
		// true. The count is then stored as 1, so the next onCreate reads 1 and sets firstLaunch
		// false.
		if(count==0)
		{
			//創桌面icon
			Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getPackageManager().getLaunchIntentForPackage(getPackageName()));
			String _title = null;
			try {
			    PackageManager packageManager = getPackageManager();
			    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			     _title = packageManager.getApplicationLabel(applicationInfo).toString();
			} catch (Exception e) {
			}
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, _title);


			// 不重複建立

			shortcutintent.putExtra("duplicate", false);

			// icon圖


			Intent.ShortcutIconResource iconRes=Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);



			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);



			sendBroadcast(shortcutintent);
			
			firstLaunch = true;
		}
		else
		{
			firstLaunch = false;
		}
		
		SharedPreferences.Editor dataEditor = dataSharedPrefs.edit();
		// Incremented and committed on every onCreate, including recreations of the activity, not
		// only on cold starts.
		dataEditor.putInt("count",++count);
		dataEditor.commit();

		// Start lengthy operation in a background thread
		if (dataWorkerThread == null || !dataWorkerThread.isAlive())
		{
			dataWorkerThread = new InitThread(this, "LoadDataWorker");
			dataWorkerThread.start();
		}
	}

	/**
	 * Called by SplashTimerThread2 off the UI thread when the wait ends: clears splashStarted,
	 * so that a later onResume starts a new timer thread.
	 */
	void finishLoading()
	{
		splashStarted = false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(!splashStarted)
		{				
			splashImage.setVisibility(View.VISIBLE);
			splashImage.setBackgroundResource(R.drawable.splash);		
			splashThread = new SplashTimerThread2(this);
			splashStarted = true;
			splashThread.start();
		}
	}
}
