/*
 * Lists stores and tracks the device position used with them. onCreate registers for location
 * updates, then takes a starting latitude and longitude from the last known GPS or network fix. It
 * falls back from one provider to the other and leaves 0.0 when neither has a fix. It then styles
 * the title bar from the color row with id 1, starts a LoadStoreListTask and wires the map button
 * and item clicks. Pull-to-refresh waits three seconds before a RefreshStoreListRunnable runs, and
 * reloadList empties the adapter, items and entries before loading again.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.qualeren.twvasayoC442baidu.component.NewListView;
import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.StoreEntity;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreList extends NewListView  implements LocationListener,SwipeRefreshLayout.OnRefreshListener
{
	private BaseEntity colorRecord;
	private TextView titleView;
	private ColorEntity colorConfig;
	private RequestQueue requestQueue; 
	private LocationManager locationManager ;
	private Location lastLocation;
	private String bestProvider;
	
	/**
	 * Row height in dp; onCreate converts it to pixels with Utils.dpToPx.
	 */
	private int itemHeight = 80;
	public static int instanceCount = 0;
	
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	List entries = new ArrayList();
	
	Button mapButton;
	/**
	 * True from a pull-to-refresh until reloadList runs; while it is true, further pulls are
	 * ignored.
	 */
	boolean refreshing = false;
	private boolean locationPending = true;
	
	/**
	 * Stay 0.0 when no last known fix is found; onCreate treats 0.0, 0.0 as having no position.
	 */
	Double latitude = 0.0;
	Double longitude = 0.0;
	SwipeRefreshLayout refreshLayout;
	StoreEntity storeRecord;
	
//地球上兩點經度和緯度計算距離
	public static double distanceKm(double fromLat, double fromLng, double toLat, double toLng) {
		
		  // Haversine distance on a sphere of radius 6371 km, taking degrees and returning
		  // kilometres. Example: (0,0) to (0,1) gives dLon = 0.017453 rad, a = sin²(0.0087266) ≈
		  // 7.615e-5 and c ≈ 0.017453, so d ≈ 111.19 km.
		  double radius = 6371;// 地球半徑
		  double lat1 = fromLat;
		  double lon1 = fromLng;
		  double lat2 = toLat;
		  double lon2 = toLng;
		  double dLat = Math.toRadians(lat2 - lat1);
		  double dLon = Math.toRadians(lon2 - lon1);
		  double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
		   + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(Math.toRadians(lat1))
		   * Math.cos(Math.toRadians(lat2));
		  double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		  double d = radius * c;
		  return d;
		 }	
	
	/**
	 * Reads the row with id 1 as a ColorEntity; returns null when the cursor is null or empty, and
	 * closes the cursor whenever it was opened.
	 */
	private BaseEntity findRecord(String table) {
		ColorEntity ret = null;
		Cursor mCursor = DatabaseManager.getInstance(this).queryWhere(table, "id=1");
		if(mCursor != null){
			try {
				if (mCursor.moveToFirst()) {
					ret = new ColorEntity(mCursor);
				}
			}
			finally {
				  Utils.closeCursor(mCursor);
			}
		}			
		return ret;
	} 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
		
		colorRecord = findRecord("color");
		colorConfig = (ColorEntity)colorRecord;
          
        //取得服務的系統
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 

       // Updates come from GPS when it is enabled, otherwise from the network provider, with zero
       // minimum time and distance; onLocationChanged is empty, so these updates never change
       // latitude or longitude.
       if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
       {
    	   locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,this); 		   
       }
       else if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
       {
    	   locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,this);   	  
       }
       
       locationPending = true;
          
        //抓出最好的定位點
       Criteria criteria = new Criteria(); 
       // Passing true limits the answer to enabled providers. Only the null check uses the result
       // below, and a null skips every last-known lookup.
       bestProvider = locationManager.getBestProvider(criteria, true);
       
       if(bestProvider != null)
       {
    	   // Each branch tries its own provider's last known fix first and then the other
    	   // provider's; the toast appears only when both are null.
    	   if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
    	   {
    		   lastLocation = locationManager.getLastKnownLocation("gps");
    		   
    		   if(lastLocation != null)
    		   {
    			   latitude = lastLocation.getLatitude();     	               
    			   longitude = lastLocation.getLongitude();    
    		   }   
    		   else
    		   {
    			   lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    			   
    			   if(lastLocation != null )
    			   {
    				   latitude = lastLocation.getLatitude();     	               
        			   longitude = lastLocation.getLongitude();     				   
    			   }
    			   else
    			   {
    				   Toast.makeText(this, "1.抓不到現在位置", Toast.LENGTH_SHORT).show();
    			   }
    		   }   
    		}
    	   else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    	   {
    		   lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    		   
    		   if(lastLocation != null)
    		   {
    			   latitude = lastLocation.getLatitude();     	               
    			   longitude = lastLocation.getLongitude();     	   
    		   }
    		   else
    		   {
    			   lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    			   
    			   if(lastLocation != null )
    			   {
    				   latitude = lastLocation.getLatitude();     	               
        			   longitude = lastLocation.getLongitude();			   
    			   }
    			   else
    			   {
    				   Toast.makeText(this, "2.抓不到現在位置", Toast.LENGTH_SHORT).show();
    			   }
    		   }
    	   }
        }
       else
       {
    	   Toast.makeText(this, "best is null", Toast.LENGTH_SHORT).show();
       }
          
        if (latitude == 0.0 && longitude == 0.0)
        {
        	Toast.makeText(this, "0,0", Toast.LENGTH_SHORT).show();
        	Toast.makeText(this, "經緯度為零，請開啟GPS", Toast.LENGTH_LONG).show();
        }
	    
	    requestQueue = Volley.newRequestQueue(this);
		
		listLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, itemHeight));

		//5.地圖
		mapButton = (Button)titleBar.findViewById(R.id.abs_title_button2);			

		// An empty bgColor leaves the title bar unstyled. Stored colors carry no leading '#', so
		// "FF0000" becomes "#FF0000". colorConfig is read without a null check, so the color row
		// with id 1 has to exist before this screen opens.
		if (!TextUtils.isEmpty(colorConfig.bgColor))
		{
			//1.背景顏色
			titleBar.setBackgroundColor(Color.parseColor("#" + colorConfig.bgColor));
			titleBar.setVisibility(View.VISIBLE);
			//2.文字顏色
			titleView = (TextView)titleBar.findViewById(R.id.textView1);
			titleView.setTextColor( Color.parseColor("#" + colorConfig.textColor));
			
			//3.標題
			titleView.setText(R.string.store_list_title);
			//4.標題文字大小
			titleView.setTextSize(16);
			
			horizontalScrollView.setBackgroundColor(Color.parseColor("#" + colorConfig.bgColor));
		}
		
		AppLog.error("linkismet!!!!!!!!!!!!!!!",items.toString());
		
		new LoadStoreListTask(this).execute();
		
		
		
	
				
		mapButton.setBackgroundResource(R.drawable.btn_map);
		
		mapButton.setOnClickListener(new OpenMapClickListener(this));		
				
		listView.setOnItemClickListener(new StoreItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mapButton.setBackgroundResource(R.drawable.btn_map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The updates requested in onCreate end with the screen.
		locationManager.removeUpdates(this);
	}

	/**
	 * These listener methods are empty; the activity is a LocationListener so that onCreate can
	 * register it and onDestroy can remove it.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {	
	 	
		// Back opens an exit dialog with confirm and cancel listeners; false is returned for every
		// key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("退出應用程式")
			       .setTitle(getResources().getString(R.string.app_name))
			       .setCancelable(true)
			       .setPositiveButton("確定", new StoreListExitClickListener(this))
			       .setNegativeButton("取消", new StoreListNoOpDialogListener(this));
			builder.show();	
		}
		
		return false;
	 }
	
	// Empties the list and loads it again from the store table.
	void reloadList() {
		// The adapter is detached first so the list shows no stale rows while items and entries
		// are empty; clearing refreshing lets the next pull start a reload again.
		listView.setAdapter(null);
		items.clear();
		entries.clear();
		refreshing = false;
		new LoadStoreListTask(this).execute();
	}

    @Override
    public final void onRefresh() {
    	
    	//顯示下拉更新
		if(!refreshing)
		{
			// Set before posting, so pulls during the 3000 ms delay post nothing more.
			refreshing = true;
			new Handler().postDelayed(new RefreshStoreListRunnable(this), 3000);
		}
        
    }
}
