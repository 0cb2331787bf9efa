/*
 * Receives Volley errors from the push-count request and ignores them, so a failed report changes
 * nothing.
 */
package com.qualeren.twvasayoC442baidu;

final class SendCountErrorListener implements com.android.volley.Response.ErrorListener {

    final SendCountTask task;
    SendCountErrorListener(SendCountTask sendCountTask) {
        task = sendCountTask;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
