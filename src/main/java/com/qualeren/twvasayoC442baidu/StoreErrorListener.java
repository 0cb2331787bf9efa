package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StoreErrorListener implements Response.ErrorListener {
    final SplashScreen screen;

    StoreErrorListener(SplashScreen paramSplashScreen) {
        this.screen = paramSplashScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
