/*
 * Volley error callback for SplashScreen requests. It ignores the error, so a failed request
 * leaves the local tables unchanged.
 */
package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SplashScreenErrorListener implements Response.ErrorListener {
    final SplashScreen screen;

    SplashScreenErrorListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
