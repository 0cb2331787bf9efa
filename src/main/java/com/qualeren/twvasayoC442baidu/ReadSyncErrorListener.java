/*
 * Error handler for PushReadSyncTask's read-status request. It is empty, so a failure is neither
 * retried nor reported.
 */
package com.qualeren.twvasayoC442baidu;

/*
 * in C2DMList
 * 
 * 更新閱讀狀態失敗時不做任何處理
 */

final class ReadSyncErrorListener implements com.android.volley.Response.ErrorListener {
	final PushReadSyncTask task;
	
	ReadSyncErrorListener(PushReadSyncTask task) {
		this.task = task;
	}
	
	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
