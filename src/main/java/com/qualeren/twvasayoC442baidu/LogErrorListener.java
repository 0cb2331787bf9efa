/*
 * Volley error callback for SplashScreen2 requests. It writes the error's string form to the debug
 * log and changes no state.
 */
package com.qualeren.twvasayoC442baidu;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LogErrorListener implements Response.ErrorListener {
    final SplashScreen2 screen;

    LogErrorListener(SplashScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("onErrorResponse  onErrorResponse  onErrorResponse",error + "");
    }
}
