/*
 * Shows a web page, a notification's HTML body or the first tab's link in a full-screen WebView
 * with a themed title bar. onCreate reads the intent extras, loads the colour row and the tab link
 * from the local database, and styles the title bar and its buttons. Any failure in that stage
 * sends the user to the splash screen instead. It then sets up the video-capable chrome client,
 * the WebView settings, the JavaScript share bridge and the page client, and picks the content to
 * load from operation and content. The back key walks the WebView history before leaving, and
 * pause and resume are passed on to the WebView.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.TabbarEntity;
import com.qualeren.twvasayoC442baidu.util.Utils;
import com.popup.TooltipPopup;

import java.lang.reflect.InvocationTargetException;

public class SurveyWeb extends Activity {
	
	/**
	 * Read by the helper listeners and the chrome client callbacks, which is why it is
	 * package-visible.
	 */
	VideoEnabledWebView webView;
	private ProgressDialog progressDialog;
	private VideoEnabledWebChromeClient chromeClient;
	
	/**
	 * url, title and content come from intent extras; tabUrl is filled from the tabbar table and
	 * is used only when operation is 1.
	 */
	private String url, title, content, tabUrl;
	private BaseEntity colorRow;
	private ColorEntity colorInfo;
	private TabbarEntity tabRow;

	private RelativeLayout titleBar;
	private Button backButton, refreshButton;
	private LinearLayout bottomLayout;
	private HorizontalScrollView scrollView;
	private TextView titleText;
	/**
	 * Taken from the intent: 1 loads the tab link, 2 sends the back key to the notification list,
	 * and any other value uses content or url.
	 */
	int operation;
	String sharePicture = "";
	String sharePicturePath = "";

	/**
	 * Filled by splitShare from a share string that the page sends.
	 */
	String shareUrl = "";
	String shareTitle = "";
	/**
	 * Evaluated when the activity object is built, and cacheDir is derived from it.
	 */
	String sdcardPath = Environment.getExternalStorageDirectory().toString();
	public String cacheDir = sdcardPath + "/Android/data/com.qualeren.twvasayoC442baidu/cache/";
	private String sharePrefix = "Share_";

	/***************** 取出表格的第一行 ******************/
	private BaseEntity queryFirstRow(String table) {
		// Reads the row with id 1 and always wraps it in a ColorEntity whatever the table; returns
		// null if the cursor is null or empty.
		BaseEntity row = null;
		Cursor c = DatabaseManager.getInstance(this).queryWhere(table, "id=1");
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					row = new ColorEntity(c);
				}
			} finally {
				// The finally block closes the cursor even if building the entity throws.
				Utils.closeCursor(c);
			}

		} else {
			Log.e("Robin", "cursor is null");
		}
		return row;
	}

	/**
	 * toggleProgress(false) needs an earlier toggleProgress(true), because progressDialog is null
	 * until then.
	 */
	void toggleProgress(boolean show) {
		if (show) {
			// Replaces any earlier dialog reference, so each show call should be paired with one
			// hide call.
			progressDialog = ProgressDialog.show(this, null, null);
			progressDialog.setCanceledOnTouchOutside(true);
			// The content view is swapped for a bare spinner, so the null title and message are
			// never shown.
			progressDialog.setContentView(new ProgressBar(this));
		} else {
			progressDialog.dismiss();
		}
	}

	/******************** 以系統分享選單送出文字 **********************/
	void share(String subject, String text, String chooserTitle) {
		// Sends plain text through the system share sheet, which always appears as a chooser with
		// the given title.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/******************** 處理內文分享split **********************/
	public final void splitShare(String content, String symbol) {
		// Pulls the share URL and title out of a string made of key=value pairs. For
		// "url=a&title=b" with symbol "&" it sets shareUrl to "a" and shareTitle to "b". symbol is
		// read as a regex, and fewer than two pairs, or a pair with no "=", throws
		// ArrayIndexOutOfBoundsException.
		Log.w("註解位址", "SplitShare = \n" + content);
		String[] strSplit = content.split(symbol);
		shareUrl = strSplit[0].split("=")[1];
		shareTitle = strSplit[1].split("=")[1];

	}

	/**
	 * Only calls super, so the activity keeps its state through configuration changes it handles
	 * itself.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or requesting a window feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// getExtras() is called with no null check, so starting this screen without extras throws
		// before the try block.
		url = this.getIntent().getExtras().getString("url");
		title = this.getIntent().getExtras().getString("title");
		content = this.getIntent().getExtras().getString("content_all");
		operation = this.getIntent().getExtras().getInt("operation"); // 判斷是否是點推播進來的
		// Any exception from here to the catch, such as a missing colour row or a bad colour
		// string, sends the user to the splash screen.
		try {
			colorRow = queryFirstRow("color");
			colorInfo = (ColorEntity) colorRow;
			int findNum = 0;
			// Scans top-level tabs (mid 0) from the highest display order down and stops at the
			// first one whose displayOrder is 1. For orders 3, 2, 1 the third row supplies tabUrl;
			// if none has order 1, tabUrl stays null.
			Cursor c = DatabaseManager.getInstance(this).queryByColumn("tabbar", "mid", 0, "displayorder DESC");
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						do {
							tabRow = new TabbarEntity(c);
							int displayOrder = tabRow.displayOrder;
							if (displayOrder == 1) {
								tabUrl = tabRow.linkUrl;
								findNum++;
							}
						} while (findNum <= 0 && c.moveToNext());
					}
				} finally {
					Utils.closeCursor(c);
				}

			}

			scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
			bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
			titleBar = (RelativeLayout) findViewById(R.id.proportion_title_bar);
			backButton = (Button) titleBar.findViewById(R.id.abs_title_button1);
			refreshButton = (Button) titleBar.findViewById(R.id.abs_title_button2);
			titleText = (TextView) titleBar.findViewById(R.id.textView1);

			// Attaches popups to the title bar views and to the tab strip; the objects are not
			// kept after construction.
			new TooltipPopup(this, new View[] { titleBar, backButton, refreshButton, titleText });
			new TooltipPopup(this, new View[] { scrollView });

			// If colorInfo is null this throws and reaches the catch. A non-empty background also
			// turns on the text colour, so a bad textColor makes parseColor throw as well.
			if (!TextUtils.isEmpty(colorInfo.bgColor)) {
				titleText.setTextColor(Color.parseColor("#" + colorInfo.textColor));
				titleBar.setBackgroundColor(Color.parseColor("#" + colorInfo.bgColor));
				scrollView.setBackgroundColor(Color.parseColor("#" + colorInfo.bgColor));
			}

			if (title != null) {
				titleText.setText(title);
				titleText.setTextSize(16);
			}
			// HTML content gets a back button, and a plain URL page gets a refresh button instead.
			if (content != null) {
				backButton.setBackgroundResource(R.drawable.btn_back);
				backButton.setOnClickListener(new SurveyBackClickListener(this));
			} else {
				refreshButton.setBackgroundResource(R.drawable.btn_refresh);
				refreshButton.setOnClickListener(new SurveyReloadClickListener(this));
			}
		} catch (Exception e) {
			// Shows a fixed toast message before going back to the splash screen.
			Utils.showToast(this, "\ufffdB\ufffdz\ufffd\uadfd\ufffd\ufffd", false);
			Log.e("linkismet", "in MainActivity, resource is null, so go back and retry");
			Intent intent = new Intent();

			intent.setClass(this, SplashScreen.class);
			this.startActivity(intent);
			// finish and return stop onCreate before any WebView setup.
			finish();
			return;
		}

		// The dialog stays up until a hide call, which this class never makes itself.
		toggleProgress(true);

		webView = (VideoEnabledWebView) findViewById(R.id.webView);

		// Initialize the VideoEnabledWebChromeClient and set event handlers
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// The chrome client swaps between the normal layout and the video container when a video
		// goes fullscreen; loadingView is shown while the video loads.
		chromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
		{
			// Progress updates are ignored here.
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		};
		// Must be set before any video plays, or the window flags never change.
		chromeClient.setOnToggledFullscreen(new SurveyFullscreenCallback(this));
		webView.setWebChromeClient(chromeClient);

		// JavaScript is needed for the share bridge and the video bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setUseWideViewPort(true);
		// *******這種方法可以在呼叫JavaScript時提供給JavaScript一個物件
		webView.addJavascriptInterface(new ShareJsInterface(this), "NetNewsAndroidShare");

		// Forces software rendering on API 11 and later, where setLayerType exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		if (content == null)
			webView.getSettings().setUseWideViewPort(true);
		// Set before the load calls below so that the first page's events reach it.
		webView.setWebViewClient(new SurveyWebViewClient(this));

		// Branch order matters: operation 1 always takes the tab link even when content is
		// present.
		if (operation == 1) {

			if (tabUrl == null) {
				webView.loadUrl("http://");
			} else {
				webView.loadUrl(tabUrl);
			}
		} else if (operation != 1 && content != null) {
			// An empty base URL with inline HTML means relative links in content have no origin to
			// resolve against.
			webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		} else {
			// Reached when operation is not 1 and there is no content; url comes straight from the
			// extras.
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled, and only after the WebView exists.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// With no history left, a screen opened from the notification list (operation 2)
				// returns to it with CLEAR_TOP instead of closing.
				if (operation == 2) {
					Intent intent = new Intent();
					intent.setClass(this, C2DMList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					this.startActivity(intent);
				} else {
					finish();
				}
			}
		}
		// Returns false for every key, the back key included.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Calls WebView.onPause through reflection and ignores each reflection failure, so
			// pausing never throws from here.
			Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
		} catch (ClassNotFoundException cnfe) {
		} catch (NoSuchMethodException nsme) {
		} catch (InvocationTargetException ite) {
		} catch (IllegalAccessException iae) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called directly, unlike the reflective pause call above.
		webView.onResume();
	}

}
