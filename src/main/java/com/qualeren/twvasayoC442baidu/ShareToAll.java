/*
 * Shows the share screen. onCreate loads the color row with id 1 and tints the title bar and
 * scroll strip with its background color. loadShare then reads the share table and puts its image
 * in the image view. It either shows the share title or, when no image URL is stored, hides the
 * share button behind a notice dialog. The share button hands the activity to ShareClickListener,
 * sendShareIntent builds the plain-text chooser intent, and the back key asks before exiting.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.popup.TooltipPopup;
import com.qualeren.twvasayoC442baidu.database.BaseEntity;
import com.qualeren.twvasayoC442baidu.database.ColorEntity;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.ShareEntity;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareToAll extends Activity {
	private DisplayImageOptions imageOptions;
	private com.android.volley.RequestQueue requestQueue;
	private String imageUrl;
	private String qrCodeUrl;
	private String shareTitle;
	private String shareDescription;
	private String shareLink;
	String shareContent;
	private ImageView qrImageView;

	private RelativeLayout titleBar;
	private Button titleLeftButton;
	private Button titleRightButton;
	private HorizontalScrollView scrollView;
	private LinearLayout bottomLayout;

	private ShareEntity shareRecord;
	private DatabaseManager database;
	private Cursor shareCursor;

	private Button shareButton;
	private ProgressDialog progressDialog;
	private TextView shareTextView;

	private BaseEntity colorRecord;
	private ColorEntity colorInfo;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Returns the row with id 1 of the given table, always wrapped as a ColorEntity whatever the
	 * table, or null when the cursor is null (logged) or holds no row; the cursor is closed in the
	 * finally block even if reading the row throws.
	 */
	private BaseEntity loadRecord(String tableName) {
		BaseEntity record = null;
		DatabaseManager databaseManager = DatabaseManager.getInstance(this);
		Cursor tabbarCursor = databaseManager.queryWhere(tableName, "id=1");
		if (tabbarCursor != null) {
			try {
				if (tabbarCursor.moveToFirst()) {
					record = new ColorEntity(tabbarCursor);

				}
			} finally {
				Utils.closeCursor(tabbarCursor);
			}
		} else {
			AppLog.error("Marlo", "cursor is null");
		}
		return record;
	}

	private void loadShare() {
		showProgress(true);
		database = DatabaseManager.getInstance(getBaseContext());
		// Rows come ordered by app, then by id, both descending, so the loop below ends on the row
		// with the smallest app value and, among those, the smallest id.
		shareCursor = database.queryByColumn("share", "id", 0,
				"app DESC,id DESC");
		if (shareCursor != null) {
			shareTitle = "";
			imageUrl = "";
			shareDescription = "";
			shareLink = "";
			try {
				if (shareCursor.moveToFirst()) {
					// Each row overwrites the fields, which were reset to empty strings above so
					// an empty result stays empty; for rows (app B, id 5) then (app A, id 3) the
					// values end up from A, 3.
					do {
						shareRecord = new ShareEntity(shareCursor);
						shareTitle = shareRecord.app;
						imageUrl = shareRecord.pic;
						shareDescription = shareRecord.text;
						shareLink = shareRecord.url;
					} while (shareCursor.moveToNext());
				}
			} finally {
				Utils.closeCursor(shareCursor);
			}

			// Description and link are joined with a newline, so an empty share table gives a
			// content of just that newline.
			shareContent = shareDescription + "\n" + shareLink;
			qrCodeUrl = imageUrl;

			imageLoader.displayImage(qrCodeUrl, qrImageView, imageOptions);

			// An empty picture URL marks sharing as unavailable: the button is hidden, the label
			// shows a notice, and a non-cancelable dialog appears whose only button goes to
			// ShareCancelListener.
			if (imageUrl.equals("")) {
				shareButton.setVisibility(View.GONE);

				shareTextView.setText("分享功能升級中，敬請期待");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("分享功能升級中\n敬請期待")

				.setTitle("功能升級...").setCancelable(false)

				.setPositiveButton("確定", new ShareCancelListener(this));

				builder.show();

			} else {
				shareTextView.setText(shareTitle);
			}
		}
		// Closes the dialog opened at the start, including when the cursor was null and nothing
		// was read.
		showProgress(false);
	}

	// Opens the system chooser to share the given text as plain text
	static void sendShareIntent(ShareToAll activity, String text,
			String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, (String) null);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/**
	 * Opens (true) or dismisses (false) the activity's progress dialog; a false call must follow a
	 * true call, since it dismisses the dialog stored by that call.
	 */
	private void showProgress(final boolean show) {

		if (show) {

			// Shown with no title or message, then its content is replaced by a bare spinner;
			// touching outside the dialog cancels it.
			progressDialog = ProgressDialog.show(this, null, null);
			progressDialog.setCanceledOnTouchOutside(true);
			ProgressBar progressBar = new ProgressBar(this);

			progressDialog.setContentView(progressBar);
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

		colorRecord = loadRecord("color");
		colorInfo = (ColorEntity) colorRecord;

		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		titleBar = (RelativeLayout) findViewById(R.id.proportion_title_bar);
		titleLeftButton = (Button) titleBar
				.findViewById(R.id.abs_title_button1);
		titleRightButton = (Button) titleBar
				.findViewById(R.id.abs_title_button2);

		shareButton = (Button) findViewById(R.id.button1);
		qrImageView = (ImageView) findViewById(R.id.imageview1);
		shareTextView = (TextView) findViewById(R.id.ShareApp);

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

		// Runs after the views are looked up, because it writes to the image view, the share
		// button and the text view.
		loadShare();

		shareButton.setOnClickListener(new ShareClickListener(this));

	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back asks for confirmation: the positive button goes to ShareExitClickListener and the
		// negative one to ShareDismissListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("退出應用程式").setTitle(getResources().getString(R.string.app_name))
					.setCancelable(true)
					.setPositiveButton("確定", new ShareExitClickListener(this))
					.setNegativeButton("取消", new ShareDismissListener(this));
			builder.show();

		}

		return false;

	}

}
