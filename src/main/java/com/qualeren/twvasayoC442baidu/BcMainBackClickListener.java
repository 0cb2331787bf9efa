/*
 * Steps the main WebView back in its history, except on the home address or with no history, where
 * exitApp is called instead.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class BcMainBackClickListener implements View.OnClickListener {
	final BC_MainActivity activity;
	BcMainBackClickListener(BC_MainActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView != null) {
			if (activity.webView.canGoBack()
					&& (!activity.webView.getUrl().equals("http://home.example"))) {
				activity.webView.goBack();
			} else {
				activity.exitApp();
			}
		}
	}
}
