package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network errors are ignored, so the tabbar table keeps its previous rows.
 */
final class TabbarErrorListener implements Response.ErrorListener {
	
	final SplashScreen screen;
	
	TabbarErrorListener(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}
