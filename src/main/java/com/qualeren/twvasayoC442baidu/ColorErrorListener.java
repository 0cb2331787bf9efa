/*
 * Volley error listener for SplashScreen that ignores the error, so a failed request changes
 * nothing.
 */
package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ColorErrorListener implements Response.ErrorListener {
    final SplashScreen screen;

    ColorErrorListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
