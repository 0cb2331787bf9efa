/*
 * Adapter that draws SurveyList.items as rows, each showing the map's pic image and title text. A
 * row view is inflated only when none is recycled, and its child views are cached in a
 * SurveyItemViews tag that recycled rows read back. getItem and getItemId return null and 0, so
 * click handling reads the owner's items list by position instead.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeren.twvasayoC442baidu.util.AppLog;

import java.util.HashMap;

@SuppressLint("InflateParams")
public final class SurveyListAdapter extends BaseAdapter {
	final SurveyList owner;
	private LayoutInflater inflater;

	public SurveyListAdapter(SurveyList owner, Context context) {
		super();
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// The count follows the owner's live list, so items must already hold the rows when the
		// adapter is attached.
		return this.owner.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SurveyItemViews itemViews;
		if (convertView == null) {

			// Inflated with a null parent, so the layout params are set from the owner's
			// listLayoutParams by hand.
			convertView = this.inflater.inflate(R.layout.store_list_item, null);

			convertView.setLayoutParams(this.owner.listLayoutParams);
			itemViews = new SurveyItemViews();
			itemViews.image = (ImageView) convertView
					.findViewById(R.id.store_item01_imageview);
			itemViews.content1 = (TextView) convertView
					.findViewById(R.id.store_item01_content1);
			itemViews.content2 = (TextView) convertView
					.findViewById(R.id.store_item01_content2);
			itemViews.content3 = (TextView) convertView
					.findViewById(R.id.store_item01_content3);
			itemViews.content4 = (TextView) convertView
					.findViewById(R.id.store_item01_content4);

			// Only the image and content2 are used; the other text views are hidden when the row
			// is created and stay hidden on reuse.
			itemViews.content1.setVisibility(View.GONE);
			itemViews.content3.setVisibility(View.GONE);
			itemViews.content4.setVisibility(View.GONE);

			convertView.setTag(itemViews);
		} else {
			itemViews = (SurveyItemViews) convertView.getTag();
		}

		// Image and title are rebound on every call because a recycled row still shows its
		// previous item.
		this.owner.imageLoader.displayImage(
				(String) ((HashMap) this.owner.items.get(position)).get("pic"),
				itemViews.image, this.owner.displayOptions);
		itemViews.image.setVisibility(View.VISIBLE);
		AppLog.debug("註解位址!!!!!!!!!!!", "pic   "
				+ (String) ((HashMap) this.owner.items.get(position)).get("pic"));
		itemViews.content2.setText((CharSequence) ((HashMap) this.owner.items
				.get(position)).get("title"));
		itemViews.content2.setGravity(Gravity.CENTER_VERTICAL);
		itemViews.content2.setTextSize(14);
		// Called from every getView, so the owner's refreshComplete runs once per drawn row, not
		// once per load.
		owner.refreshComplete();

		return convertView;
	}
}
