/*
 * Reload button of SurveyWeb: reloads whatever page its webView shows.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class SurveyReloadClickListener implements View.OnClickListener {
	final SurveyWeb web;

	SurveyReloadClickListener(SurveyWeb web) {
		super();
		this.web = web;
	}

	public final void onClick(View view) {
		this.web.webView.reload();
	}
}
