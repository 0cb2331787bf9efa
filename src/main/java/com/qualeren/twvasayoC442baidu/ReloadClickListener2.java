package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener {
	final SurveyWeb web;

	ReloadClickListener2(SurveyWeb web) {
		super();
		this.web = web;
	}

	public final void onClick(View view) {
		this.web.webView.reload();
	}
}
