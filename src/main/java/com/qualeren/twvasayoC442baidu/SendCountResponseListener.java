/*
 * Receives the server's reply to the push-count request and does nothing with it except log it.
 */
package com.qualeren.twvasayoC442baidu;

import com.qualeren.twvasayoC442baidu.util.AppLog;

final class SendCountResponseListener implements com.android.volley.Response.Listener {
    final SendCountTask task;
    SendCountResponseListener(SendCountTask sendCountTask) {
        task = sendCountTask;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast holds because a Volley StringRequest delivers its response as a String.
        String s = (String) response;
        AppLog.error("註解位址", "sendCountToServer onResponse  " + s);
    }
}
