/*
 * Error handler for the push-list request made by C2DMReceiver. It only logs the error through
 * AppLog at debug level, with no retry or fallback.
 */
package com.qualeren.twvasayoC442baidu;

import com.qualeren.twvasayoC442baidu.util.AppLog;

/*
 * in C2DMReceiver
 * 
 * Volley接收廣播失敗時，顯示錯誤Log
 */

final class PushErrorListener implements com.android.volley.Response.ErrorListener {
	final C2DMReceiver receiver;
	
	PushErrorListener(C2DMReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
        AppLog.debug("onErrorResponse  onErrorResponse  onErrorResponse", "" + error);
	}
}
