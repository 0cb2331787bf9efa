/*
 * Volley error callback created for SplashScreen; its body is empty, so a failed request triggers
 * nothing here.
 */
package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StoreErrorListener implements Response.ErrorListener {
    final SplashScreen screen;

    StoreErrorListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
