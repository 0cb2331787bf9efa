/*
 * Volley error callback for a SplashScreen request; it ignores the error, so a failed request
 * changes no state.
 */
package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ShareErrorListener implements Response.ErrorListener {
	
	final SplashScreen screen;
	
	ShareErrorListener(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}
