/*
 * Shows a survey list loaded from the server, with a loading dialog and pull-to-refresh. onCreate
 * reads the color row with id 1 for the scroll bar background, then calls loadSurveyList.
 * loadSurveyList opens the dialog, writes a timestamp row with id 3 and queues a JSON array
 * request whose listeners receive this activity. refreshComplete closes the dialog, and
 * afterReload clears the refreshing flag that onRefresh sets before it posts a
 * SurveyReloadRunnable two seconds later.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.Time;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualeren.twvasayoC442baidu.component.NewListView;
import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.TimestampEntity;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.ArrayList;
import java.util.TimeZone;

public class SurveyList extends NewListView implements SwipeRefreshLayout.OnRefreshListener
{
	private BaseEntity colorRecord;
	private ColorEntity colorConfig;
	private RequestQueue requestQueue; 
	private int itemHeight = 80;

	ArrayList items = new ArrayList();
	SurveyListAdapter adapter;
	boolean refreshing = false;

	SwipeRefreshLayout refreshLayout;

	private TimestampEntity timestampRecord;
	private boolean firstLoad = true;
	private ProgressDialog loadingDialog;

	/**
	 * Reads the row with id 1 as a ColorEntity; returns null when the cursor is null or empty, and
	 * closes the cursor whenever it was opened.
	 */
	private BaseEntity findRecord(final String table)
	{
		ColorEntity ret = null;
		Cursor mCursor = DatabaseManager.getInstance(this).queryWhere(table,
				"id=1");
		if (mCursor != null)
		{
			try
			{
				if (mCursor.moveToFirst())
				{
					ret = new ColorEntity(mCursor);
				}
			} finally
			{
				Utils.closeCursor(mCursor);
			}
		}
		return ret;
	}

	/**
	 * true opens a new dialog and keeps it in loadingDialog, and false dismisses whichever dialog
	 * that field holds, so calls go in pairs starting with true.
	 */
	private void showLoading(boolean showOrHide)
	{
		if (showOrHide)
		{
			loadingDialog = ProgressDialog.show(SurveyList.this, null, null);
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.setContentView(new ProgressBar(SurveyList.this));
		}
		else
		{
			loadingDialog.dismiss();
		}
	}

	/**
	 * Reads the row with id 3 as a TimestampEntity; returns null when the cursor is null (logged)
	 * or empty.
	 */
	private BaseEntity findSurveyTimestamp(final String table)
	{
		TimestampEntity ret = null;
		Cursor mCursor = DatabaseManager.getInstance(this).queryWhere(table,
				"id=3");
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
		} else
		{
			AppLog.error("Alex", "cursor is null");
		}
		return ret;
	}

	protected final void loadSurveyList()
	{
		showLoading(true);
		DatabaseManager db = DatabaseManager.getInstance(SurveyList.this);
		ContentValues up = new ContentValues();
		DatabaseManager db2 = DatabaseManager.getInstance(SurveyList.this);
		ContentValues up2 = new ContentValues();

		// 抓目前時間後，再扣一小時
		Long oneHourAgo = System.currentTimeMillis() - 3600000;
		// Unlike the ten-digit seconds value in SplashScreen2, ts stays in milliseconds here.
		Long ts = Long.valueOf(oneHourAgo);

		// 轉成 date
		Time tt = new Time();

		tt.set(ts);
		tt.timezone = TimeZone.getDefault().getID();
		// 判斷是否為第一次開啟
		colorRecord = findSurveyTimestamp("timestamp");
		timestampRecord = (TimestampEntity) colorRecord;
		String jsonurldata;
		// 預設每次進頁面會更新全部的資料
		jsonurldata = AppConfig.serverUrl + "/api/survey_data/surveylist?com_id="
				+ AppConfig.comId;
		// Both branches insert the same id 3 row holding the current time minus an hour as RFC
		// 3339 local time with the ".000" fraction removed; the request address is the same in
		// either case.
		if (firstLoad)
		{
			up2.put("id", 3L);
			up2.put("type", "SURVEY");
			up2.put("lasttime", tt.format3339(false).replace(".000", ""));
			db2.insert("timestamp", up2);
		} else
		{
			up2.put("id", 3L);
			up2.put("type", "SURVEY");
			up2.put("lasttime", tt.format3339(false).replace(".000", ""));
			db2.insert("timestamp", up2);
		}
		// Both listeners receive this activity; requestQueue must already exist, which is why
		// onCreate creates it before calling loadSurveyList.
		JsonArrayRequest req = new JsonArrayRequest(

									jsonurldata,
									new SurveyListResponseListener(
											SurveyList.this),
									new SurveyListErrorListener(SurveyList.this));
		
		
		requestQueue.add(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestQueue = Volley.newRequestQueue(this);

		// 下拉更新
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		

		colorRecord = findRecord("color");
		colorConfig = (ColorEntity) colorRecord;

		listLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, itemHeight));

		// colorConfig is used without a null check here, so the color row with id 1 has to exist;
		// bgColor is stored without the leading '#'.
		horizontalScrollView.setBackgroundColor(Color
				.parseColor("#" + colorConfig.bgColor));

		loadSurveyList();

		listView.setOnItemClickListener(new SurveyItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back opens an exit dialog; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("退出應用程式")
					.setTitle(getResources().getString(R.string.app_name))
					.setCancelable(true)
					.setPositiveButton("確定",
							new SurveyListExitClickListener(SurveyList.this))
					.setNegativeButton("取消", new NoopDialogListener(SurveyList.this));
			builder.show();
		}

		return false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Closes the dialog that loadSurveyList opened at its start.
	 */
	void refreshComplete()
	{
		showLoading(false);
	}

	/**
	 * Clears the flag so that the next pull-to-refresh is accepted.
	 */
	void afterReload()
	{
		refreshing = false;
	}

  	

    @Override
    public final void onRefresh() {
		// Refresh items
    	//顯示下拉更新
		if(!refreshing)
		{
			// Set before posting, so pulls during the 2000 ms delay are ignored until afterReload
			// runs.
			refreshing = true;
			new Handler().postDelayed(new SurveyReloadRunnable(this), 2000);
		}
        
    }
    
    
}
