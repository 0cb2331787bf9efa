package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Route to a store (assets/store_planning.html), starting from the last location fix or from an
 * address the user types.
 */
public class StorePlanning extends Activity {

	// The start point: a typed address, or "lat,lng" of the last fix.
	String address = "";

	// 0 until the page of the current search has been set up.
	int state = 0;

	// "1" would pick the Baidu page script; there is no map service, so it stays "0".
	String provider = "0";

	VideoEnabledWebView webView;
	Button button;

	// 1 when there is no fix and the start address must be asked for, 2 when the fix is used.
	int mode;

	private String googleScript;
	private String baiduScript;

	private ProgressDialog loadingDialog;

	void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	void pageReady() {
		state = 1;
		button.setBackgroundResource(mode == 1 ? R.drawable.btn_position : R.drawable.btn_way);
		button.setText(mode == 1 ? "Position" : "Route");
		button.setContentDescription(button.getText());
	}

	// Asks for the start address.
	void locate() {
		EditText input = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(R.string.store_GPS)
				.setView(input)
				.setPositiveButton("確定", new AddressSearchDialogListener(this, input))
				.setNegativeButton("取消", new CancelPlanningDialogListener(this))
				.show();
	}

	// Loads the route page for the given start address.
	void searchAddress(String a) {
		state = 0;
		webView.setWebViewClient(new PlanningWebViewClient(this, a, googleScript, baiduScript));
		webView.loadUrl("file:///android_asset/store_planning.html");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		googleScript = "javascript:testinput(" + Store.storeJson(getIntent()) + ")";
		baiduScript = googleScript;

		((TextView) findViewById(R.id.textView1)).setText(getIntent().getStringExtra("title"));
		Button backButton = (Button) findViewById(R.id.abs_title_button1);
		backButton.setBackgroundResource(R.drawable.btn_back);
		backButton.setOnClickListener(new FinishPlanningClickListener(this));
		button = (Button) findViewById(R.id.abs_title_button2);
		button.setOnClickListener(new TogglePlanningModeClickListener(this));

		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		VideoEnabledWebChromeClient.attach(this, webView, new FullScreenToggleListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The last fix, GPS first, as StoreList reads it.
		Location lastLocation = null;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.getBestProvider(new Criteria(), true) != null) {
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastLocation == null) {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		if (lastLocation != null) {
			mode = 2;
			address = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
		} else {
			mode = 1;
		}

		loadingDialog = ProgressDialog.show(this, null, null);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setContentView(new ProgressBar(this));
		searchAddress(address);
	}
}
