/*
 * Button in a SubscripteList row: a click logs the title of that row, looked up in the owner's
 * items at the position captured when getView bound the row.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

import com.qualeren.twvasayoC442baidu.util.AppLog;

import java.util.HashMap;

final class ReferClickListener implements View.OnClickListener {
	final SubscripteListAdapter adapter;
	final int position;

	ReferClickListener(SubscripteListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		AppLog.debug("註解位址", "按下欄位   "
				+ (String) ((HashMap) adapter.owner.items.get(position)).get("title"));
	}
}
