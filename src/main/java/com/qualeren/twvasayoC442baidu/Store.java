/*
 * Store screen whose onCreate copies the title, coordinates, address and phone from the intent
 * into fields and turns the same extras into JSON text via storeJson. It then sets up the title, a
 * back button and a Route button, shows a loading dialog and loads the bundled store_map page.
 * StoreWebViewClient and FullscreenToggle are given this screen. initToolbar closes the dialog,
 * and initMap sets pageState to 1.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store on the store page (assets/store_map.html): its name, address, coordinates, a phone
 * link and a route button to StorePlanning.
 */
public class Store extends Activity {

	/**
	 * 0 until initMap runs, then 1.
	 */
	int pageState = 0;

	String storeData;
	String baiduStoreData;

	VideoEnabledWebView webView;
	Button button;

	String title;
	String storeLat;
	String storeLong;
	String storeAddress;
	String storePhone;

	private ProgressDialog loadingDialog;

	/**
	 * The store of the intent's extras as the JSON object text the store pages read.
	 */
	static String storeJson(Intent intent) {
		// Each of the five extras becomes a string member. A missing extra is null, and
		// JSONObject.put with a null value drops the key. So with only title "Shop" and store_lat
		// "25.03" set, the result is {"title":"Shop","store_lat":"25.03"}.
		JSONObject store = new JSONObject();
		try {
			for (String key : new String[] { "title", "store_lat", "store_long", "store_address", "store_phone" }) {
				store.put(key, intent.getStringExtra(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return store.toString();
	}

	// Closes the loading dialog once the page is set up.
	static void initToolbar(Store store) {
		if (store.loadingDialog != null) {
			store.loadingDialog.dismiss();
		}
	}

	void initMap() {
		pageState = 1;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		storeLat = intent.getStringExtra("store_lat");
		storeLong = intent.getStringExtra("store_long");
		storeAddress = intent.getStringExtra("store_address");
		storePhone = intent.getStringExtra("store_phone");
		storeData = storeJson(intent);
		// Both page variants read the same JSON text.
		baiduStoreData = storeData;

		((TextView) findViewById(R.id.textView1)).setText(title);
		Button backButton = (Button) findViewById(R.id.abs_title_button1);
		backButton.setBackgroundResource(R.drawable.btn_back);
		backButton.setOnClickListener(new StoreCloseClickListener(this));
		button = (Button) findViewById(R.id.abs_title_button2);
		button.setBackgroundResource(R.drawable.btn_way);
		button.setText("Route");
		button.setContentDescription("Route");
		button.setOnClickListener(new StoreMapClickListener(this));

		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new StoreWebViewClient(this));
		VideoEnabledWebChromeClient.attach(this, webView, new FullscreenToggle(this));

		// The dialog stays up until initToolbar dismisses it or the user touches outside it.
		loadingDialog = ProgressDialog.show(this, null, null);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setContentView(new ProgressBar(this));
		webView.loadUrl("file:///android_asset/store_map.html");
	}
}
