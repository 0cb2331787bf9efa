package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SplashScreenErrorListener3 implements Response.ErrorListener {
    final SplashScreen screen;

    SplashScreenErrorListener3(SplashScreen paramSplashScreen) {
        this.screen = paramSplashScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
