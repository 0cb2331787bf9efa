package com.qualeren.twvasayoC442baidu;

import android.view.View;

import com.qualeren.twvasayoC442baidu.util.AppLog;

import java.util.HashMap;

final class PushItemClickListener2 implements View.OnClickListener {
	final PushListAdapter2 adapter;
	final int position;

	PushItemClickListener2(PushListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		AppLog.debug("註解位址", "按下欄位   "
				+ (String) ((HashMap) adapter.owner.items.get(position)).get("title"));
	}
}
