/*
 * Holds the image and four text views of one survey row, so the adapter can reuse them through the
 * row's tag.
 */
package com.qualeren.twvasayoC442baidu;

import android.widget.ImageView;
import android.widget.TextView;

public final class SurveyItemViews {
	public ImageView image;
	public TextView content1;
	public TextView content2;
	public TextView content3;
	public TextView content4;

	public SurveyItemViews() {
	}
}
