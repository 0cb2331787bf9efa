/*
 * Volley error callback for the push log request: it logs the error and shows a short toast on the
 * BC_C2DMContent screen that includes the message text it was built with.
 */
package com.qualeren.twvasayoC442baidu;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PushLogErrorListener implements Response.ErrorListener {
    final BC_C2DMContent content;
    final String message;

    PushLogErrorListener(BC_C2DMContent content, String message) {
        super();
        this.content = content;
        this.message = message;
    }

    public final void onErrorResponse(VolleyError error) {
        Log.d("onErrorResponse  onErrorResponse  onErrorResponse", "" + error);
        Toast.makeText(this.content, "Response Error By Id " + this.message, Toast.LENGTH_SHORT).show();
    }
}
