/*
 * Hosts a web site in a WebView under a title bar with back, push-list and home buttons, and adds
 * native helpers for saving a remote image to external storage, splitting share data and opening a
 * share chooser. MyWebClient swaps the page for a fullscreen custom view and back, and
 * viewStackDepth, shared with onKeyDown and onPause, counts the back steps left before the back
 * key navigates the WebView again. File inputs go out through startActivityForResult with request
 * code 1 and come back in onActivityResult through filePathCallback. Vertical swipes slide the
 * title bar away or back, onResume refreshes the unread push badge from the local database, and
 * checkVersion turns a version-service reply into an update dialog or a toast.
 */
package com.qualeren.twvasayoC442baidu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BC_MainActivity extends Activity {

	/***
	 * Back button
	 */
	private Button backButton;

	/**
	 * Home button
	 */
	private Button homeButton;

	/**
	 * Push button
	 */
	private Button pushButton;

	/**
	 * Set in onPause and cleared in onResume, so the WebView's onResume is invoked only after a
	 * real pause and not on the first resume after onCreate.
	 */
	private boolean paused = false;

	/**
	 * Receives the settings, clients, bridge and first URL in onCreate; onPause and onResume drive
	 * its lifecycle through reflection.
	 */
	VideoEnabledWebView webView;
	private VideoEnabledWebChromeClient webChromeClient;
	LinearLayout mainContainer;
	FrameLayout customViewContainer;
	/**
	 * Pending file-input callback from one of the openFileChooser overloads; onActivityResult
	 * delivers the picked Uri, or null, and then clears it so each chooser answers once.
	 */
	ValueCallback filePathCallback;
	/**
	 * Held while a fullscreen custom view is shown and cleared by restoreNormalView before it is
	 * called.
	 */
	WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Refreshed from Settings.Secure.ANDROID_ID on every onResume and sent as the deviceuid form
	 * field by requestAppVersion.
	 */
	String deviceUid = "";
	// The page shown: AppWebViewClient writes it, JsBridge reads it on the JavaScript bridge thread
	volatile String pageUrl = "http://www.site.example";
	/**
	 * Zero means the normal page is showing and back navigates the WebView; onShowCustomView sets
	 * it to 2, onKeyDown and onHideCustomView each take one off, and onPause resets it to zero.
	 */
	int viewStackDepth = 0;

	/**
	 * These four share fields are filled by splitShareData from one encoded share string.
	 */
	String sharePicture = "";
	String sharePicturePath = "";
	String shareUrl = "";

	String shareTitle = "";
	String shareLinkType = "";

	RelativeLayout button2_layout;

	/**
	 * The external storage root is resolved once, when the activity object is built.
	 */
	String storageRoot = Environment.getExternalStorageDirectory()
			.toString();
	/**
	 * Folder under external storage, ending in a slash, that both saveImageToSdCard and
	 * shareContent write into after ensureDirectory has created it.
	 */
	public String cacheDir = storageRoot + "/Android/data/"
			+ "com.qualeren.twvasayoC442baidu" + "/cache/";

	String shareFilePrefix = "Share_";

	/**
	 * Recounted from zero on each onResume as the number of push rows whose flag is 0.
	 */
	int pushCount = 0;
	/**
	 * Last badge added to button2_layout, kept so the next onResume can remove it before deciding
	 * whether to add a fresh one.
	 */
	TextView badgeView;

	Handler handler = new ImageSaveHandler(this);

	/**
	 * Undoes onShowCustomView: the title buttons and page come back, the fullscreen container is
	 * emptied and hidden, portrait is requested and fullscreen is cleared. The callback field is
	 * nulled before onCustomViewHidden runs, so if that call leads back here through
	 * onHideCustomView, the field is already null and the callback fires only once.
	 */
	final void restoreNormalView() {
		button2_layout.setVisibility(View.VISIBLE);
		mainContainer.setVisibility(View.VISIBLE);
		customViewContainer.setVisibility(View.GONE);
		customViewContainer.removeAllViews();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (customViewCallback != null) {
			WebChromeClient.CustomViewCallback callback = customViewCallback;
			customViewCallback = null;
			callback.onCustomViewHidden();
		}
	}

	/**
	 * The chrome client installed on the WebView in onCreate; it handles fullscreen video views
	 * and the page's file inputs.
	 */
	public class MyWebClient extends WebChromeClient {

		@Override
		public View getVideoLoadingProgressView() {
			Log.e("FULL-ACTION", "getVideoLoadingProgressView");
			return null;
		}

		/**
		 * Only acts when a custom view is counted as open; it takes one step off viewStackDepth
		 * and restores the normal layout.
		 */
		@Override
		public void onHideCustomView() {
			Log.e("FULL-ACTION", "onHideCustomView");

			Log.e("註解位址 ^^^^^^^^^^^^^^^^^^^^^^^^^^^ ", "onHideCustomView  "
					+ viewStackDepth);
			if (viewStackDepth != 0) {
				viewStackDepth -= 1;
				restoreNormalView();
			}

		}

		/**
		 * Hides the title buttons and the page, places the video view fullscreen in landscape and
		 * keeps its callback for restoreNormalView. Depth 2 lets one exit that passes through both
		 * onKeyDown and onHideCustomView, each subtracting one, land back on zero.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Log.e("FULL-ACTION", "onShowCustomView");
			button2_layout.setVisibility(View.GONE);
			mainContainer.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			customViewCallback = callback;
			viewStackDepth = 2;
		}

		// File chooser callbacks for file inputs in the web page
        public void openFileChooser(ValueCallback uploadMsg) {

            // Only one pending callback is kept; a new request replaces the old one, and the
            // result arrives in onActivityResult under request code 1.
            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i,"File Chooser"), 1);

        }

        /**
         * The acceptType argument is not consulted; this overload always offers any file type,
         * while the other two offer images only.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), 1);

        }

		public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {

            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult( Intent.createChooser( i, "File Chooser" ), 1);

        }

		// Android 5 and later ask here; the picked file comes back through the same result
		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> uploadMsg, FileChooserParams params) {
			// Wraps the single-Uri result into the Uri[] form the newer API expects, keeping null
			// as null so a cancelled pick reaches the page as null. The params are not read, so
			// any file type is offered, and returning true tells the WebView the callback will be
			// answered later.
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					uploadMsg.onReceiveValue(value == null ? null : new Uri[] { value });
				}
			}, "*/*");
			return true;
		}
	}

	static String pendingUrl = "";
	public static Boolean versionChecked = false;

	static String deviceToken = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bc_activity_main);
		Log.e("devtest", "devtest");
		// mainContainer and customViewContainer are the two panes that onShowCustomView and
		// restoreNormalView toggle between.
		mainContainer = (LinearLayout) findViewById(R.id.LinearLayoutContainer);
		customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);

		webView = (VideoEnabledWebView) findViewById(R.id.webView);

		titleBar = (LinearLayout) findViewById(R.id.proportion_title_bar);
		bodyLayout = (RelativeLayout) findViewById(R.id.proportion_body);

		backButton = (Button) titleBar.findViewById(R.id.abs_title_button1);
		pushButton = (Button) titleBar.findViewById(R.id.abs_title_button2);
		homeButton = (Button) titleBar.findViewById(R.id.abs_title_buttonH);

		titleBar.setVisibility(View.VISIBLE);

		// Text size for the home button label, in scaled pixels.
		int size = Integer.valueOf("18");

		titleBar.setBackgroundResource(R.drawable.titlebar);

		if ("000000".length() == 6
				&& "000000".matches("[a-fA-F0-9|\\.]*")) {
			if ("0".equals("1")) {
				homeButton.setText("");
				homeButton.setBackgroundResource(R.drawable.btn_home);
			} else {
				homeButton.setText("範例商店");
				homeButton.setTextSize(size);
				homeButton
						.setTextColor(Color.parseColor("#" + "000000"));
			}
		}

		backButton.setBackgroundResource(R.drawable.btn_back);
		pushButton.setBackgroundResource(R.drawable.btn_push);

		backButton.setVisibility(View.VISIBLE);
		pushButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.VISIBLE);

		// Each listener gets the activity so it can reach its fields and methods.
		backButton.setOnClickListener(new BcMainBackClickListener(this));
		pushButton.setOnClickListener(new OpenListClickListener(this));
		homeButton.setOnClickListener(new RefreshClickListener(this));

		// The layout holding the push button; it also hosts the unread badge added in onResume and
		// is hidden while fullscreen video shows.
		button2_layout = (RelativeLayout) findViewById(R.id.abs_title_button2Layout);

		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// onProgressChanged is overridden with an empty body, so progress updates do nothing in
		// this client.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView){
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		};
		webChromeClient.setOnToggledFullscreen(new FullscreenListener(this));

		// Enable JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes JsBridge to page scripts as the global object NetNewsAndroidShare; this needs
		// JavaScript enabled on the line above.
		webView.addJavascriptInterface(new JsBridge(this), "NetNewsAndroidShare");
		webView.setWebChromeClient(new MyWebClient());
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setSaveFormData(true);
		webView.setSaveEnabled(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Read once at startup: with no available network the WebView prefers cached pages
		// (LOAD_CACHE_ELSE_NETWORK), otherwise it uses the normal cache rules.
		boolean networkok = false;
		Context context = getBaseContext();
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = connMgr.getActiveNetworkInfo();
			if (network != null) {
				networkok = network.isAvailable();
			}
		}

		if (!networkok) {
			webView.getSettings().setCacheMode(
					webView.getSettings().LOAD_CACHE_ELSE_NETWORK);
		} else {
			webView.getSettings().setCacheMode(
					webView.getSettings().LOAD_DEFAULT);
		}
		// App cache limited to 8 * 1024 * 1024 = 8,388,608 bytes.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		// 設置數據庫緩存
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// One folder under the app's private files directory serves as both database path and
		// app-cache path.
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ "/webcache";
		// 設置可以訪問文件

		webView.getSettings().setAllowFileAccess(true);
		// 設置數據庫緩存路徑
		webView.getSettings().setDatabasePath(cacheDirPath);
		// 設置緩存路徑

		webView.getSettings().setAppCachePath(cacheDirPath);
		// 設置可以使用

		webView.getSettings().setAppCacheEnabled(true);

		// Third-party cookies can only be set per WebView from API 21, so older devices keep the
		// platform default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
		}

		webView.setWebViewClient(new AppWebViewClient(this));

		webView.setDownloadListener(new WebDownloadListener(this));

		if (!pendingUrl.equals("")) {
			webView.loadUrl("http://" + pendingUrl);
			pendingUrl = "";
		} else {
			webView.loadUrl("http://www.site.example");
		}
		webView.setOnLongClickListener(new ImageLongClickListener(this));

		if ("0".equals("1")) {
			backButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the same home URL used at startup when nothing is pending.
	 */
	void loadHomePage() {
		webView.loadUrl("http://www.site.example");
	}

	/**
	 * Posts a UTF-8 form with device id, push token, model, app id, installed version name and a
	 * key produced by Utils.md5, then hands the reply body to checkVersion. This runs the request
	 * synchronously on the calling thread. On a protocol or I/O failure result stays empty, so
	 * checkVersion fails to parse it and shows nothing.
	 */
	void requestAppVersion() {
		String result = "";
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("http://site.example/App/appversion");
		Log.e("Genkei Api_appversion", "func  appversion");
		Log.w("Genkei Api_appversion", "API  " + "http://site.example/App/appversion");
		Log.w("Genkei Api_appversion", "deviceuid  " + deviceUid);
		Log.w("Genkei Api_appversion", "devicetoken  " + AppConfig.deviceToken);
		Log.w("Genkei Api_appversion", "devicemodel  Android");
		Log.w("Genkei Api_appversion", "appid  YOUR_APP_ID");
		Log.w("Genkei Api_appversion", "appversion  " + Utils.getAppVersionName(this));
		try {
			List<BasicNameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("func", "appversion"));
			params.add(new BasicNameValuePair("deviceuid", deviceUid));
			params.add(new BasicNameValuePair("devicetoken", AppConfig.deviceToken));
			params.add(new BasicNameValuePair("devicemodel", "Android"));
			params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
			params.add(new BasicNameValuePair("appversion", Utils.getAppVersionName(this)));
			params.add(new BasicNameValuePair("key", Utils.md5("YOUR_API_SECRET")));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			result = EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
			Log.e("Genkei Api_appversion", "resultresult  " + result);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		checkVersion(result);
	}

	/**
	 * Tries a market: URI first; if no installed app handles it, ActivityNotFoundException
	 * switches to the http store page for the same package.
	 */
	void openStorePage() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + "com.qualeren.twvasayoC442baidu"));
			Log.w("Genkei Api_appversion",
					"try  market://details?id=" + "com.qualeren.twvasayoC442baidu");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + "com.qualeren.twvasayoC442baidu"));
			Log.w("Genkei Api_appversion",
					"catch  http://play.google.com/store/apps/details?id=" + "com.qualeren.twvasayoC442baidu");
			startActivity(intent);
		}
	}

	private PushEntity pushEntry;

	/**
	 * Back with viewStackDepth at 0 steps the WebView back, or exits when there is no history;
	 * with a custom view counted it restores the normal layout and takes one step off instead.
	 * Every key, back included, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			Log.e("註解位址 ^^^^^^^^^^^^^^^^^^^^^^^^^^^ ",
					"onKeyDown  " + viewStackDepth);
			if (viewStackDepth == 0) {
				if (webView != null) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						exitApp();
					}
				}
			} else {
				restoreNormalView();

				viewStackDepth -= 1;

			}
		}
		return false;
	}

	/**
	 * The normal path hands exit to MainActivity.closeApp with this package name; any exception it
	 * throws is logged and the activity stays open.
	 */
	final void exitApp() {
		if ("0".equals("1")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Exit Appliction")
					.setTitle(getResources().getString(R.string.app_name))
					.setCancelable(true)
					.setPositiveButton("confirm", new BcMainExitClickListener(this))
					.setNegativeButton("cancel", new BcMainCancelClickListener(this));
			builder.show();
		} else {
			try {
				MainActivity.closeApp(this, getPackageName());
			} catch (Exception e) {
				Log.e("註解位址", "" + e);
				e.printStackTrace();
			}
		}
	}

	private TranslateAnimation slideAnimation;
	private LinearLayout titleBar;
	RelativeLayout bodyLayout;
	/**
	 * 0 while the title bar is showing and 1 while it is slid away, so each swipe direction only
	 * animates from the matching state.
	 */
	private int slideState = 0;

	/**
	 * Watches whole gestures to slide the title bar, yet hands every event to super, so the page
	 * still gets all its touches. On ACTION_UP the angle is asin(dy / distance) in degrees. Down
	 * at (100, 500) and up at (130, 200) give dx 30, dy 300, distance about 301.5, angle about
	 * 84.3, rounded to 84; that is over 45 and upward, so the bar hides. With no movement the
	 * division is 0/0, asin yields NaN and Math.round gives 0, so nothing slides.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bTmp = false;

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:

			touchDownX = ev.getX();

			touchDownY = ev.getY();

			bTmp = super.dispatchTouchEvent(ev);

			break;

		case MotionEvent.ACTION_UP:

			touchUpX = ev.getX();

			touchUpY = ev.getY();

			float offsetX = Math.abs(touchUpX - touchDownX);

			float offsetY = Math.abs(touchUpY - touchDownY);

			double angleHypotenuse = Math.sqrt((offsetX * offsetX)
					+ (offsetY * offsetY));
			int angle = Math.round((float) (Math.asin(offsetY / angleHypotenuse) / Math.PI * 180));

			// Swipe up: hide the title bar
			if (touchUpY < touchDownY && angle > 45 && slideState == 0) {

				// 500 is a duration in milliseconds, shared by the slide and the value animator so
				// they finish together.
				final int animationDistance = 500;

				slideAnimation = new TranslateAnimation(0.0f,0.0f,0.0f,-(titleBar.getHeight()));

				slideAnimation.setDuration(animationDistance);

				// setFillAfter keeps the title bar at its moved-off position after the animation
				// ends, since the translation alone does not move the view for good.
				slideAnimation.setFillAfter(true);

				titleBar.startAnimation(slideAnimation);

				// The animator runs from 0 up to body plus title height over the same 500 ms,
				// handing each value to CollapseAnimationListener.
				ValueAnimator animator = ValueAnimator.ofInt(0,bodyLayout.getMeasuredHeight() + titleBar.getMeasuredHeight());

				animator.addUpdateListener(new CollapseAnimationListener(this));

				animator.setDuration(animationDistance);

				animator.start();

				Log.e("onTouchEvent-ACTION_UP", "角度:" + angle + ", 動作:上");

				slideState = 1;

			}

			// Swipe down: show the title bar
			else if (touchUpY > touchDownY && angle > 45 && slideState == 1) {

				final int animationDistance = 500;

				// Mirrors the hide case: the bar moves from one bar height above back to its
				// place, and setFillAfter holds it there.
				slideAnimation = new TranslateAnimation(0.0f,0.0f,-(titleBar.getHeight()),0.0f);

				slideAnimation.setDuration(animationDistance);

				slideAnimation.setFillAfter(true);

				titleBar.startAnimation(slideAnimation);

				// The values here run from body minus title height to title height and are passed
				// to ExpandAnimationListener.
				ValueAnimator animator = ValueAnimator.ofInt(bodyLayout.getMeasuredHeight() - titleBar.getMeasuredHeight(),titleBar.getMeasuredHeight());

				animator.addUpdateListener(new ExpandAnimationListener(this));

				animator.setDuration(animationDistance);

				animator.start();

				Log.e("onTouchEvent-ACTION_UP", "角度:" + angle + ", 動作:下");
				slideState = 0;

			}

			bTmp = super.dispatchTouchEvent(ev);

			break;

		case MotionEvent.ACTION_MOVE: {
			bTmp = super.dispatchTouchEvent(ev);
			break;
		}

		default:

			bTmp = super.dispatchTouchEvent(ev);

		}

		return bTmp;
	}

	private float touchDownX = 0;

	private float touchDownY = 0;

	private float touchUpX = 0;

	private float touchUpY = 0;

	/**
	 * Expects JSON with error_code, error_message and data; if any is missing, a JSONException
	 * ends the method quietly, and so does an empty reply from requestAppVersion. data is read as
	 * a string and parsed again, so it may be a nested array or a string holding one.
	 */
	final void checkVersion(String response) {
		String tmpError = "";
		try {
			tmpError = new JSONObject(response).getString("error_code");
			new JSONObject(response).getString("error_message");
			new JSONObject(response).getString("data");

			int howmany = new JSONArray(new JSONObject(response).getString("data"))
					.length();
			Boolean neededupdate = false;
			String show_ios_url = "";
			String show_android_url = "";
			// Each pass overwrites the two URLs and the update flag, so only the last array entry
			// decides. Versions compare as doubles: installed 1.2 against offered 1.3 means an
			// update, but 1.10 parses as 1.1 and counts as older than 1.9. A name like 1.2.3
			// throws NumberFormatException, caught below.
			for (int i = 0; i < howmany; i++) {
				show_ios_url = new JSONArray(new JSONObject(response)
						.getString("data")).getJSONObject(i).getString(
						"d_url");
				show_android_url = new JSONArray(new JSONObject(response)
						.getString("data")).getJSONObject(i).getString(
						"d_url_china");

				Double newversion = Double
						.valueOf(new JSONArray(new JSONObject(response)
								.getString("data")).getJSONObject(i)
								.getString("appversion"));
				Double oldversion = Double.valueOf(Utils
						.getAppVersionName(this));

				if (newversion > oldversion) {
					neededupdate = true;
				} else {
					neededupdate = false;
				}
			}

			// Code 0 with an update shows a dialog with up to two tappable links; code 2 shows a
			// toast; any other code shows nothing.
			if (tmpError.equals("0")
					&& neededupdate) {

				TextView tvI1_Str = new TextView(this);
				TextView tvI1 = new TextView(this);
				TextView tvI2_Str = new TextView(this);
				TextView tvI2 = new TextView(this);

				// The first link's label depends on whether the URL contains the store host; an
				// empty URL leaves both of its TextViews blank, though they are still added to the
				// layout.
				if (!show_ios_url.equals("")) {
					if (show_ios_url.contains("play.google.com") == true) {
						tvI1_Str.setText("Play 商店開啟 :");
					} else {
						tvI1_Str.setText("下載點１ :");
					}

					SpannableString str = new SpannableString(show_ios_url);
					tvI1.setText(str);
					tvI1.setTextColor(Color.BLUE);
					tvI1.setTypeface(null, Typeface.ITALIC);
					tvI1.setOnClickListener(new ExternalLinkClickListener(this,
							str, show_ios_url));
				}

				if (!show_android_url.equals("")) {
					tvI2_Str.setText("\n下載點２ :");
					SpannableString str2 = new SpannableString(show_android_url);
					tvI2.setText(str2);
					tvI2.setTextColor(Color.BLUE);
					tvI2.setTypeface(null, Typeface.ITALIC);
					tvI2.setOnClickListener(new LinkOpenClickListener(this,
							str2));
				}

				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.addView(tvI1_Str);
				ll.addView(tvI1);
				ll.addView(tvI2_Str);
				ll.addView(tvI2);

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("版本資訊：已有新版本")
						.setCancelable(true)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(ll);

				alertDialog.show();
			} else if (tmpError.equals("2")) {

				Toast.makeText(BC_MainActivity.this, "版本資訊：最新版本",
						Toast.LENGTH_SHORT).show();

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (NumberFormatException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Returns the saved file path, or null when storage is missing, the download fails or the data
	 * does not decode as an image.
	 */
	public final String saveImageFromUrl(String imgTitle, String url,
			String openaction) {
		Log.w("註解位址", "saveImageFromUrlToSdCard55555");
		return saveImageToSdCard(imgTitle, url, openaction);
	}

	private String saveImageToSdCard(String imgTitle, String url,
			String openaction) {
		// These StrictMode policies hold for the whole thread and process once set; the VM
		// policy's penaltyDeath ends the process when a leaked SQLite object is detected anywhere.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build());

		String ret = null;

		Log.w("註解位址", "saveImageFromUrlToSdCard");

		if (ensureDirectory(cacheDir)) {
			Log.w("註解位址", "saveImageFromUrlToSdCard1");
			final int sampleSize = 1;
			try {
				ensureDirectory(cacheDir);
				// The file name is cacheDir, then openaction, then imgTitle, joined with no
				// separator, so openaction acts as a name prefix.
				File f = new File(cacheDir + openaction + imgTitle);

				HttpGet getRequest = new HttpGet(url);
				HttpResponse response = new DefaultHttpClient()
						.execute(getRequest);
				HttpEntity r_entity = response.getEntity();
				// BufferedHttpEntity reads the whole body into memory before decoding starts.
				InputStream instream = new BufferedHttpEntity(r_entity)
						.getContent();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;

				// Sample size 1 decodes at full resolution; ARGB_4444 stores 2 bytes per pixel.
				options.inSampleSize = sampleSize;
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				Bitmap bm = BitmapFactory.decodeStream(instream, null, options);
				instream.close();
				if (bm != null) {
					OutputStream out = new FileOutputStream(f);
					// Saved as PNG at quality 100 whatever the title's extension says; the path is
					// returned only after the stream has closed without an exception.
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					ret = f.getPath();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.w("註解位址", "saveImageFromUrlToSdCard2");
		}

		return ret;
	}

	/**
	 * Returns false at once when external storage is not mounted. mkdirs fails when the folder
	 * already exists, so the answer comes from isDirectory, which is true for a folder that was
	 * there before as well.
	 */
	private static boolean ensureDirectory(String path) {
		boolean bRet = false;
		boolean ext = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (ext) {
			File f = new File(path);
			f.mkdirs();
			bRet = f.isDirectory();
		}
		return bRet;
	}

	public final void splitShareData(final String tmpSource,
			final String tmpFilter) {

		Log.w("註解位址", "SplitShare = \n" + tmpSource);
		String[] tmpArray;
		String[] tmpArrayChidlren;

		if (tmpSource.contains("linktype=") == true) {
			tmpArray = tmpSource.split(tmpFilter);


			tmpArrayChidlren = tmpArray[0].split("=");
			sharePicture = tmpArrayChidlren[1];

			tmpArrayChidlren = tmpArray[1].split("ecp_url=");

			shareUrl = tmpArrayChidlren[1];

			tmpArrayChidlren = tmpArray[2].split("ecp_title=");

			shareTitle = tmpArrayChidlren[1];

			tmpArrayChidlren = tmpArray[3].split("=");

			shareLinkType = tmpArrayChidlren[1];
		} else {
			tmpArray = tmpSource.split("&ecp_title=");

			shareTitle = tmpArray[1];

			tmpArray = tmpArray[0].split("ecp_url=");

			shareUrl = tmpArray[1];

			sharePicture = tmpArray[0].split("=")[1].split("&")[0];
		}

	}

	/**
	 * Opens a share chooser with the given title and link, attaching an image when one is available.
	 */
	public final void shareContent(String shareTitle, String shareUrl, String imgPath, String sharedImageUrl) {

		// The email-style body is the title, a newline, the URL passed through Html.fromHtml, then
		// the app-specific text from R.string.share_email_content.
		String emailContent = shareTitle + "\n" + Html.fromHtml(shareUrl);

		String dynamicContent = String.format(getResources().getString(R.string.share_email_content, getResources().getString(R.string.app_name)));

		String tmpShareContent2 = emailContent + dynamicContent;

		Uri imgUri = null;

		// -1 means no drawable was looked up; getIdentifier returns 0 when no drawable has that
		// name. An image is attached only when one of those two steps yields a Uri.
		int ShareImageId = -1;

		// Check local path first, and then check drawable folder
		if (Utils.isHttpUrl(imgPath) && !TextUtils.isEmpty(sharedImageUrl) && Utils.fileExists(sharedImageUrl)) {
			imgUri = Uri.parse("file://" + sharedImageUrl);
		} else if (!TextUtils.isEmpty(imgPath)) {
			ShareImageId = getResources().getIdentifier(imgPath, "drawable", getPackageName());
		}

		if (ShareImageId != 0 && ShareImageId != -1) {

			if (ensureDirectory(cacheDir)) {

				try {
					// Every share writes to the same file name, so each drawable share replaces
					// the previous temporary image.
					File outputFile = new File(cacheDir
							+ "shared_temp_image" + ".jpg");
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							ShareImageId);
					if (bitmap != null) {
						OutputStream os = new FileOutputStream(outputFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
						os.flush();
						os.close();
						imgUri = Uri.parse("file://" + outputFile.getPath());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

		Intent intent2 = new Intent();
		intent2.setAction(Intent.ACTION_SEND);
		intent2.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareTitle)
				+ "\n");
		intent2.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(shareUrl));

		PackageManager pm = getPackageManager();
		String appName = "";
		// This image/jpeg send intent is only a query to find apps that accept images; it is never
		// started itself.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");

		// The chooser wraps intent2, so later changes to intent2 in the loop, such as setPackage
		// for an email app, still apply to the chooser's main target.
		Intent shareinten = Intent.createChooser(intent2,shareTitle);
		List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);


		List<LabeledIntent> intentList = new ArrayList<>();
		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;

			appName = ri.activityInfo.packageName;


			// Package names are matched by substring, so one fragment can match several installed
			// packages; each match gets its own explicit intent aimed at that exact activity.
			if (appName.contains("android.email")) {
				intent2.setPackage(packageName);
				intent2.putExtra(Intent.EXTRA_TITLE, shareTitle);
				intent2.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
				intent2.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);
				if (imgUri != null) {
					intent2.setType("image/jpeg");
					intent2.putExtra(Intent.EXTRA_STREAM, imgUri);
				} else {
					intent2.setType("text/plain");
				}
			} else if (appName.contains("android.gm") || appName.contains("facebook") || appName.contains("instagram.android") || appName.contains("jp.naver.line.android") || appName.contains("twitter")|| appName.contains("tencent.mm") || appName.contains("whatsapp") || appName.contains("mms")) {

				Intent intent6 = new Intent();

				intent6.setComponent(new ComponentName(packageName, ri.activityInfo.name));

				intent6.setAction(Intent.ACTION_SEND);
				intent6.setType("text/plain");

				if (appName.contains("android.gm")) {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);

					if (imgUri != null) {
						intent6.setType("image/jpeg");
						intent6.putExtra(Intent.EXTRA_STREAM, imgUri);
					} else {
						intent6.setType("text/plain");
					}
				} else if (appName.contains("facebook")) {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);
					intent6.setType("text/plain");
				} else if (appName.contains("instagram.android")) {
					intent6.putExtra(Intent.EXTRA_TEXT, "" + tmpShareContent2);
					intent6.putExtra(Intent.EXTRA_SUBJECT, "" + shareTitle);
					intent6.putExtra(Intent.EXTRA_STREAM, imgUri);
					intent6.setType("image/*");
				} else if (appName.contains("jp.naver.line.android")) {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);
					intent6.setType("text/plain");
				} else if (appName.contains("twitter")) {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);
					intent6.setType("text/plain");
				} else if (appName.contains("tencent.mm")) {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);
					intent6.setType("text/plain");
				}  else if (appName.contains("whatsapp")) {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);

					intent6.setType("text/plain");
				} else if (appName.contains("mms")) {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);

					if (imgUri != null) {
						intent6.setType("image/jpeg");
						intent6.putExtra(Intent.EXTRA_STREAM, imgUri);
					} else {
						intent6.setType("text/plain");
					}
				} else {
					intent6.putExtra(Intent.EXTRA_TITLE, shareTitle);
					intent6.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent6.putExtra(Intent.EXTRA_TEXT, tmpShareContent2);

					if (imgUri != null) {
						intent6.setType("image/jpeg");
						intent6.putExtra(Intent.EXTRA_STREAM, imgUri);
					} else {
						intent6.setType("text/plain");
					}
				}


				// LabeledIntent keeps the matched app's own label and icon for its entry in the
				// chooser.
				LabeledIntent labeledIntent = new LabeledIntent(intent6, packageName, ri.loadLabel(pm), ri.icon);

				intentList.add(labeledIntent);
			}
		}

		// The labelled intents are shown in the chooser in addition to the apps resolved for
		// intent2 itself.
		shareinten.putExtra(Intent.EXTRA_INITIAL_INTENTS,intentList.toArray(new LabeledIntent[intentList.size()]));
		startActivity(shareinten);
	}

	// Delivers the file picked for the web page's file input
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 1 with a pending callback is handled. A cancelled pick or missing data
		// sends null, which a page treats as no file chosen, and the field is cleared afterwards
		// so a later result cannot reach an old callback.
		if(requestCode==1 && filePathCallback != null){
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Leaving the activity drops any fullscreen view and resets viewStackDepth, so after returning
	 * back navigates the page again. The WebView's onPause is called through reflection and any
	 * failure there is ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("註解位址 ^^^^^^^^^^^^^^^^^^^^^^^^^^^ ",
				"onPause " + viewStackDepth);
		if (viewStackDepth != 0) {
			restoreNormalView();
			viewStackDepth = 0;
		}

		paused = true;

		try {

			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (ClassNotFoundException cnfe) {
		} catch (NoSuchMethodException nsme) {
		} catch (InvocationTargetException ite) {
		} catch (IllegalAccessException iae) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume so requestAppVersion always sends the current id.
		deviceUid = Settings.Secure.getString(BC_MainActivity.this
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {

			if (paused == true) {
				if (webView != null) {

					webView.getClass()
							.getMethod("onResume")
							.invoke(webView, (Object[]) null);
				}
				paused = false;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		pushCount = 0;

		DatabaseManager dbManager = DatabaseManager.getInstance(this);

		String whereClause = null;
		// A null where clause returns every row of the push table; only rows whose flag is 0 are
		// counted, and the cursor is closed in finally even if building a PushEntity throws.
		Cursor cursor = dbManager.queryWhere("push", whereClause);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						pushEntry = new PushEntity(cursor);


						Log.e("####################################", "" + pushEntry.flag);

						if (pushEntry.flag == 0) {

							Log.e("####################################", "mPushEntry.flag == 0 ");

							pushCount++;

						}

					} while (cursor.moveToNext());
				}
			} finally {
				Utils.closeCursor(cursor);
			}
		}

		Log.e("####################################", "num   " + pushCount);

		// Removing the previous badge first keeps at most one on the button layout; a new badge,
		// 20 dp wide and full height, is added only when the count is not zero.
		button2_layout.removeView(badgeView);
		TextView badge_tv = new TextView(this);
		badge_tv.setTextSize(10);
		badge_tv.setTextColor(getResources().getColor(R.color.white));
		badge_tv.setGravity(Gravity.CENTER);

		if (pushCount != 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					Utils.dpToPx(this,20), LinearLayout.LayoutParams.MATCH_PARENT);
			badge_tv.setBackgroundResource(R.drawable.icon_news_s);
			button2_layout.addView(badge_tv, lp);
			badgeView = badge_tv;
		}

	}

}
