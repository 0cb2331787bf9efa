/*
 * Dialog button handler that, on click, splits the EditText's comma-separated text with
 * BaiduUtils.splitCommaList and hands the resulting list, with the application context, to d_2.a.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.widget.EditText;

import com.baidu.android.pushservice.d_2;

import java.util.List;

final class DeleteTagsListener implements DialogInterface.OnClickListener {
	
	final InternetChecker activity;
	
	final EditText text;

	DeleteTagsListener(InternetChecker activity, EditText text) {
		this.activity = activity;
		
		this.text = text;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, so whatever the user typed before pressing the button is
		// used.
		String tag = text.getText().toString();
		
		List<String> tagsList = BaiduUtils.splitCommaList(tag);
		d_2.a(
				activity.getApplicationContext(), tagsList);
	}
	
}
