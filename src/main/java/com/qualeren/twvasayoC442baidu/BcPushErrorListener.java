/*
 * Volley error callback for the push request: the error is only written to the debug log, and
 * nothing else is changed.
 */
package com.qualeren.twvasayoC442baidu;

import com.qualeren.twvasayoC442baidu.util.AppLog;

final class BcPushErrorListener implements com.android.volley.Response.ErrorListener {

    final BC_C2DMList list;

    BcPushErrorListener(BC_C2DMList owner) {
        list = owner;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        AppLog.debug("onErrorResponse  onErrorResponse  onErrorResponse", "" + error);
    }
}
