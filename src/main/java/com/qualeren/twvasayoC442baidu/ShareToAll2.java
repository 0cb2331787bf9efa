/*
 * Shows the same share layout as ShareToAll but takes its content from the launching intent.
 * onCreate tints the title bar and scroll strip from the color row with id 1, reads the share text
 * and the QR image URL from the extras, and displays the image. The share button hands the
 * activity to Share2ClickListener, and sendShareIntent builds the plain-text chooser intent.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.popup.TooltipPopup;
import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareToAll2 extends Activity {

	private RelativeLayout titleBar;

	private Button titleLeftButton;
	private Button titleRightButton;
	private HorizontalScrollView scrollView;
	private LinearLayout bottomLayout;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;

	/**
	 * Text to share, read from the "shareText" extra; it is package-private, so other classes in
	 * this package can read it.
	 */
	String shareText;
	private String imageUrl;

	private Button shareButton;

	private BaseEntity dataRecord;
	private ColorEntity colorInfo;
	private ImageView qrImageView;

	/**
	 * Returns the row with id 1 of the given table as a ColorEntity, or null when the cursor is
	 * null (logged) or empty; the cursor is closed in the finally block.
	 */
	private BaseEntity loadRecord(String recordName) {
		BaseEntity record = null;
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		Cursor catalogCursor = databaseManager.queryWhere(recordName, "id=1");
		if (catalogCursor != null) {
			try {
				if (catalogCursor.moveToFirst()) {
					record = new ColorEntity(catalogCursor);

				}
			} finally {
				Utils.closeCursor(catalogCursor);
			}
		} else {
			AppLog.error("Marlo", "cursor is null");
		}
		return record;
	}

	// Opens the system chooser to share the given text as plain text
	static void sendShareIntent(ShareToAll2 activity, String text,
			String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, (String) null);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		dataRecord = loadRecord("color");
		colorInfo = (ColorEntity) dataRecord;
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		titleBar = (RelativeLayout) findViewById(R.id.proportion_title_bar);
		titleLeftButton = (Button) titleBar
				.findViewById(R.id.abs_title_button1);
		titleRightButton = (Button) titleBar
				.findViewById(R.id.abs_title_button2);
		shareButton = (Button) findViewById(R.id.button1);
		qrImageView = (ImageView) findViewById(R.id.imageview1);

		final View[] allViews = new View[] { titleBar, titleLeftButton,
				titleRightButton };
		TooltipPopup tooltipPopup1 = new TooltipPopup(this, allViews);
		final View[] scrollViews = new View[] { scrollView };
		TooltipPopup tooltipPopup2 = new TooltipPopup(this, scrollViews);

		// The color is stored without a leading #, so "FF8800" becomes "#FF8800"; a value
		// parseColor cannot read makes it throw.
		if (!TextUtils.isEmpty(colorInfo.bgColor)) {
			titleBar.setBackgroundColor(Color.parseColor("#"
					+ colorInfo.bgColor));
			scrollView.setBackgroundColor(Color.parseColor("#"
					+ colorInfo.bgColor));

		}

		// The launching intent must carry extras with the keys "shareText" and "qrcodeimg";
		// getExtras returns null when the intent has none, and a missing key yields a null string.
		Bundle bundle = this.getIntent().getExtras();
		shareText = bundle.getString("shareText");
		imageUrl = bundle.getString("qrcodeimg");

		imageLoader.displayImage(imageUrl, qrImageView, imageOptions);
		shareButton.setOnClickListener(new Share2ClickListener(this));
	}
}
