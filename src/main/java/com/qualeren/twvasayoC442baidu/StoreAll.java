/*
 * Screen for all stores at once. onCreate serializes the oslist extra into a JSON array in
 * storeData and sets up a back button and a Close button. It then attaches StoreAllWebViewClient
 * and FullscreenToggleAll, starts LoadStoresTask, shows a loading dialog and loads the bundled
 * store_all_map page. initToolbar closes that dialog, and initMap sets pageState to 1.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.qualeren.twvasayoC442baidu.database.StoreEntity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All stores of the list on one page (assets/store_all_map.html); a store's link opens Store.
 */
public class StoreAll extends Activity {

	/**
	 * 0 until initMap runs, then 1.
	 */
	int pageState = 0;

	// "1" would pick the Baidu page script; there is no map service, so it stays "0".
	String mode = "0";

	String storeData;
	String baiduStoreData;

	VideoEnabledWebView webView;

	StoreEntity storeEntity;
	List<HashMap<String, String>> coordinates = new ArrayList<HashMap<String, String>>();
	List<Integer> positions = new ArrayList<Integer>();

	private ProgressDialog loadingDialog;

	// Closes the loading dialog once the page is set up.
	static void initToolbar(StoreAll store) {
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

		// The StoreList rows, with the keys the page reads.
		List<?> stores = (List<?>) getIntent().getSerializableExtra("oslist");
		// A missing extra gives []; a list of two row maps gives an array of two objects whose
		// members are the maps' keys and values.
		storeData = new JSONArray(stores == null ? new ArrayList<Object>() : stores).toString();
		baiduStoreData = storeData;

		Button backButton = (Button) findViewById(R.id.abs_title_button1);
		backButton.setBackgroundResource(R.drawable.btn_back);
		backButton.setOnClickListener(new StoreAllCloseClickListener(this));
		Button mapButton = (Button) findViewById(R.id.abs_title_button2);
		mapButton.setBackgroundResource(R.drawable.btn_map);
		mapButton.setText("Close");
		mapButton.setContentDescription("Close");
		mapButton.setOnClickListener(new FinishStoreAllClickListener(this));

		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new StoreAllWebViewClient(this));
		VideoEnabledWebChromeClient.attach(this, webView, new FullscreenToggleAll(this));

		// The task is started before the dialog is shown and before the page load is requested.
		new LoadStoresTask(this).execute();

		loadingDialog = ProgressDialog.show(this, null, null);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setContentView(new ProgressBar(this));
		webView.loadUrl("file:///android_asset/store_all_map.html");
	}
}
