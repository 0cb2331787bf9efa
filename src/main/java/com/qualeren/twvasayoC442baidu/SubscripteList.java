/*
 * Shows the stored push messages with a title bar and an unread badge. onCreate creates the
 * request queue and sets a fixed row height. It then starts a PushLoadTask, styles the title bar
 * buttons and wires the back, push and messages clicks. Each onResume counts the push rows whose
 * flag is 0 and replaces the badge beside the second title button. Pull-to-refresh waits three
 * seconds before a PushListReloader runs.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.qualeren.twvasayoC442baidu.component.SubscripteListView;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubscripteList extends SubscripteListView implements SwipeRefreshLayout.OnRefreshListener
{
	private LinearLayout backgroundLayout;
	private RequestQueue requestQueue;
	private Button backButton;
	private Button pushButton;
	private Button messageButton;
	 
	 /**
	  * Passed as pixels directly in onCreate, with no dp conversion.
	  */
	 private int itemHeight = 300;
	
	ArrayList items = new ArrayList();
	List entries = new ArrayList();
	public  String baseUrl="http://shop.example/push/CTR/";
	/**
	 * Set by onRefresh; nothing in this class clears it.
	 */
	boolean refreshing = false;
	PushEntity pushRecord;
	/**
	 * Recomputed from the database by countUnreadPushes on each resume.
	 */
	int unreadCount = 0;
	TextView badgeView;
	

	SwipeRefreshLayout refreshLayout;

    @Override
    public final void onRefresh() {
		// Refresh items
    	
    	//顯示下拉更新
		if(!refreshing)
		{
			// Set before posting, so pulls during the 3000 ms wait post nothing more.
			refreshing = true;
			new Handler().postDelayed(new PushListReloader(this), 3000);
		}
        
    }

      
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		


		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			 System.exit(0);
			Intent startMain = new Intent(Intent.ACTION_MAIN, null);
			startMain.putExtra("GOHOME", "GOHOME");
			startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startMain.setClassName("com.android.launcher",
					"com.android.launcher.HomeScreen");
			startActivity(startMain);
		}
		
		return false;
	}
	
	// Counts the stored pushes that have not been read yet
	void countUnreadPushes() {
		 // Reset first so repeated resumes do not add to the previous total.
		 unreadCount = 0;
		 DatabaseManager db2 = DatabaseManager.getInstance(this);		 
		 // A null where clause reads every push row; only rows with flag 0 are counted, so flags
		 // 0, 1, 0 give 2. pushRecord is left holding the last row read.
		 Cursor pushCursor = db2.queryWhere("push", (String) null);
		 AppLog.error("註解位址", "getPushNum   ");
		 
			if (pushCursor != null)
			{
				try
				{
					if (pushCursor.moveToFirst())
					{
						do
						{
							pushRecord = new PushEntity(pushCursor);
						
							if(pushRecord.flag ==0 )
							{
								unreadCount+=1;
							}
						}
						while (pushCursor.moveToNext());
					}

				} finally
				{
					Utils.closeCursor(pushCursor);
				}
			}		 
		 
		 AppLog.error("註解位址", "num   "+unreadCount);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		 countUnreadPushes();


			// The previous badge is removed before a new one may be added, so at most one badge is
			// attached; a count of 0 leaves no badge shown.
			titleButton2Layout.removeView(badgeView);
			TextView unreadText = new TextView(this);
			unreadText.setTextSize(10);
			unreadText.setTextColor(getResources().getColor(R.color.white));
			unreadText.setGravity(Gravity.CENTER);
			
			if(unreadCount!=0)
			{
				// The badge is 20 dp wide and fills the height of the title button layout.
				LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(Utils.dpToPx(this, 20), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				unreadText.setBackgroundResource(R.drawable.icon_news_s);
				titleButton2Layout.addView(unreadText, layoutParams);
				badgeView = unreadText;
			}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	    refreshLayout.setOnRefreshListener(this);

			 
		 requestQueue = Volley.newRequestQueue(this);	
		 
		
		 listLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,itemHeight);
		            	
		 new PushLoadTask(this, (byte) 0).execute();
		 
		
		    backgroundLayout = (LinearLayout)findViewById(R.id.ListView_LinearLayout_background);
		 	titleBar = (LinearLayout)findViewById(R.id.proportion_title_bar);
		 	titleBar.setVisibility(View.VISIBLE);
		 	backButton = (Button)titleBar.findViewById(R.id.abs_title_button1);
		 	pushButton = (Button)titleBar.findViewById(R.id.abs_title_button2);
		 	messageButton = (Button)titleBar.findViewById(R.id.abs_title_buttonH);
		 	
			backButton.setBackgroundResource(R.drawable.btn_back);  //"返回"按鈕改成改圖方式
			pushButton.setBackgroundResource(R.drawable.btn_push);  //push按鈕改成改圖方式
			backButton.setVisibility(View.VISIBLE);
			messageButton.setVisibility(View.VISIBLE);
		   	  
		   	 String titlebar_color = "000000";
			 String titlebar_color2 = "#" + titlebar_color;
			 String titlebar_fontSize = "18";
			 int fontsize = Integer.valueOf(titlebar_fontSize).intValue();
			 int ss2 = Integer.valueOf(titlebar_fontSize).intValue();

			titleBar.setBackgroundResource(R.drawable.titlebar);		
					  
			//數字加字母的組成
				if (titlebar_color.length() == 6 && titlebar_color.matches("[a-fA-F0-9|\\.]*")){
					messageButton.setTextColor(Color.parseColor(titlebar_color2));
					messageButton.setTextSize(fontsize);
					messageButton.setText("Messages");
				}           	 
           
		 	backButton.setOnClickListener(new CloseSubscripteClickListener(this));                          	        
            pushButton.setOnClickListener(new OpenC2dmListClickListener(this));
            messageButton.setOnClickListener(new OpenMainActivityClickListener(this));
	}
}
