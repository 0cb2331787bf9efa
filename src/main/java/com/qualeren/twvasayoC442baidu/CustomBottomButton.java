/*
 * Builds a horizontally scrolling bottom tab bar from rows of the local tabbar table, and turns a
 * tap on a tab into a switch to the activity that matches that tab's code. The constructor
 * inflates the layout and starts a CustomButtonLoadTask with this view. buildTabButtons reads
 * tabItems and pushCount, so loadTabItems and countUnreadPushes must fill them first. Tabs are
 * added to tabBar in tabItems order, and onClick relies on that order to map a tapped child back
 * to its row. The context must be an Activity, because it is cast and later used to start and
 * finish activities.
 */
package com.qualeren.twvasayoC442baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.popup.TooltipPopup;
import com.qualeren.twvasayoC442baidu.database.DatabaseManager;
import com.qualeren.twvasayoC442baidu.database.PushEntity;
import com.qualeren.twvasayoC442baidu.database.TabbarEntity;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomBottomButton extends HorizontalScrollView implements View.OnClickListener {
	LinearLayout tabBar;
	Cursor tabCursor;
	LinearLayout.LayoutParams buttonParams;
	/**
	 * Only index 0 is ever written: the scaled size of the first icon, which then sizes every
	 * button.
	 */
	ArrayList iconWidths = new ArrayList();
	ArrayList iconHeights = new ArrayList();
	/**
	 * Holds one map of string values per tab row, in displayorder order; tabViews holds the
	 * matching RelativeLayouts at the same indices.
	 */
	ArrayList tabItems = new ArrayList();
	ArrayList tabViews = new ArrayList();
	Activity activity;
	private LayoutInflater inflater;
	private View inflatedView;
	 DatabaseManager dbHelper;
	 TabbarEntity tabRow;
	 PushEntity pushRow;
	/**
	 * Never reset by countUnreadPushes, so a second call adds to the existing total.
	 */
	int pushCount = 0;
	public CustomBottomButton(Context context, AttributeSet sets) {
		super(context, sets);
		this.activity = (Activity) context;
		this.dbHelper = DatabaseManager.getInstance(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inflatedView = inflater.inflate(R.layout.custom_bottom_button,
				this);

		tabBar = (LinearLayout) this.inflatedView.findViewById(R.id.tabbar);
		
		new CustomButtonLoadTask(this).execute();
	}

	// Reads the tab bar rows from the database into tabItems
	void loadTabItems() {
		// Only rows with mid 0 are read, sorted by displayorder, which fixes the left-to-right tab
		// order; the cursor is closed in finally even if building an entity throws.
		tabCursor = dbHelper.queryByColumn("tabbar", "mid", 0, "displayorder ASC");
		if (tabCursor != null) {
			try {
				if (tabCursor.moveToFirst()) {
					do {
						tabRow = new TabbarEntity(tabCursor);
						HashMap<String, String> row = new HashMap<String, String>();
						row.put("displayorder", String.valueOf(tabRow.displayOrder));
						row.put("code", String.valueOf(tabRow.code));
						row.put("and_picture", tabRow.andPicture);
						row.put("and_picture_local", tabRow.andPictureLocalPath);
						row.put("linkurl", tabRow.linkUrl);
						row.put("shareText", tabRow.shareText);
						row.put("qrcodeimg", tabRow.qrcodeImg);
						// the survey tab (code 6) is left out when the flag is 1
						if (SplashScreen.hideSurvey != 1 || tabRow.code != 6) {
							tabItems.add(row);
						}
					} while (tabCursor.moveToNext());
				}
			} finally {
				Utils.closeCursor(tabCursor);
			}
		}
	}

	// Counts the push messages that have not been read yet
	void countUnreadPushes() {
		Cursor cursor = DatabaseManager.getInstance(activity).queryWhere("push", (String) null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						pushRow = new PushEntity(cursor);
						// Any flag other than 0 is left out of the count.
						if (pushRow.flag == 0) {
							pushCount++;
						}
					} while (cursor.moveToNext());
				}
			} finally {
				Utils.closeCursor(cursor);
			}
		}
	}

	void buildTabButtons() {
		NumberFormat.getInstance().setMaximumFractionDigits(2);
		// Requires at least one tab row, since get(0) throws on an empty list. The first icon is
		// downloaded only to measure it; button backgrounds come from the local file paths.
		Bitmap firstIcon = Utils.downloadBitmap(((HashMap<String, String>) tabItems.get(0)).get("and_picture"));
		// without the first icon there is no button size, so the bar stays unbuilt
		if (firstIcon == null) {
			return;
		}
		// button size is the first icon scaled to a height of 67
		double scale = new BigDecimal(String.valueOf(firstIcon.getHeight() / 67.0)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Worked example: a 100x150 icon gives 150/67 = 2.2388, rounded to a scale of 2.24, so
		// each button is round(100/2.24) = 45 wide and round(150/2.24) = 67 high.
		iconWidths.add(Integer.valueOf(new BigDecimal(String.valueOf(firstIcon.getWidth() / scale)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()));
		iconHeights.add(Integer.valueOf(new BigDecimal(String.valueOf(firstIcon.getHeight() / scale)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()));
		buttonParams = new LinearLayout.LayoutParams(((Integer) iconWidths.get(0)).intValue(),
				((Integer) iconHeights.get(0)).intValue());

		// One badge row is created here and attached to the push list tab inside the loop; its
		// count text is only filled in after the loop.
		LinearLayout badgeLayout = new LinearLayout(activity);
		badgeLayout.setOrientation(LinearLayout.HORIZONTAL);
		badgeLayout.setGravity(Gravity.RIGHT);
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(activity, 20));
		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		for (int i = 0; i < tabItems.size(); i++) {
			RelativeLayout container = new RelativeLayout(activity);
			tabViews.add(container);
			Drawable drawable = Drawable.createFromPath(((HashMap<String, String>) tabItems.get(i))
					.get("and_picture_local"));
			((RelativeLayout) tabViews.get(i)).setBackgroundDrawable(drawable);
			// Every tab shares buttonParams, so each one takes the first icon's size whatever its
			// own picture is.
			tabBar.addView((View) tabViews.get(i), buttonParams);
			tabBar.getChildAt(i).setOnClickListener(this);
			// the push list tab (code 3) carries the unread badge
			if (Integer.parseInt(((HashMap<String, String>) tabItems.get(i)).get("code")) == 3) {
				((RelativeLayout) tabViews.get(i)).addView(badgeLayout, badgeParams);
			}
		}
		if (tabBar.getChildCount() != 0) {
			new TooltipPopup(activity, tabBar.getChildAt(0));
		}
		setSmoothScrollingEnabled(true);
		setFadingEdgeLength(0);

		View spacer = new View(activity);
		TextView badgeText = new TextView(activity);
		badgeText.setTextSize(10.0F);
		badgeText.setTextColor(getResources().getColor(R.color.white));
		badgeText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams smallBadgeParams = new LinearLayout.LayoutParams(Utils.dpToPx(activity, 20),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams largeBadgeParams = new LinearLayout.LayoutParams(Utils.dpToPx(activity, 30),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(Utils.dpToPx(activity, 10),
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Example: 7 unread shows "7" on the 20dp background, 42 shows "42" on the 30dp one, and
		// 150 is capped at "99+"; with 0 the badge row stays empty. The 10dp spacer is added after
		// the number, so it sits to the number's right.
		if (pushCount != 0) {
			if (pushCount < 10) {
				badgeText.setText("" + pushCount);
				badgeText.setBackgroundResource(R.drawable.btn_image_01);
				badgeLayout.addView(badgeText, smallBadgeParams);
				badgeLayout.addView(spacer, spacerParams);
			} else {
				if (pushCount < 100) {
					badgeText.setText("" + pushCount);
				} else {
					badgeText.setText("99+");
				}
				badgeText.setBackgroundResource(R.drawable.btn_image_02);
				badgeLayout.addView(badgeText, largeBadgeParams);
				badgeLayout.addView(spacer, spacerParams);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			for (int i = 0; i < tabItems.size(); i++) {
				// The tapped view is matched to its child index, and the row at that index
				// supplies the code.
				if (v.equals(tabBar.getChildAt(i))) {
					int actionCode = Integer
							.parseInt(((HashMap<String, String>) tabItems.get(i))
									.get("code"));
					Intent intent = new Intent();
					// Codes 1 and 2 both open MainActivity with the row's linkurl; code 4 forwards
					// the share text and QR image string; codes 3, 5 and 6 open their screens
					// without extras.
					switch (actionCode) {
					case 1:
					case 2:
						intent.setClass(activity, MainActivity.class);
						intent.putExtra("url",
								((HashMap<String, String>) tabItems.get(i))
										.get("linkurl"));
						break;
					case 3:
						intent.setClass(activity, C2DMList.class);

						break;
					case 4:
						intent.setClass(activity, ShareToAll.class);
						String shareText = ((HashMap<String, String>) tabItems
								.get(i)).get("shareText");
						intent.putExtra("shareText", shareText);
						String myBitmapImageStr = ((HashMap<String, String>) tabItems
								.get(i)).get("qrcodeimg");
						intent.putExtra("qrcodeimg", myBitmapImageStr);
						break;
						
					case 5:
						intent.setClass(activity, StoreList.class);
						
						break;
					case 6:
						intent.setClass(activity, SurveyList.class);
						
						break;

					default:
						break;
					}
					// The target starts with CLEAR_TOP and no transition animation, and the
					// current activity is then finished, so a tap replaces the screen rather than
					// stacking on top of it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					activity.startActivity(intent);
					activity.overridePendingTransition(0, 0);
					activity.finish();
				}

			}
		}
	}

}
