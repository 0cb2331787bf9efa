/*
 * Error handler for the read-status request sent by PushDetailLoadTask. It is empty, so a failed
 * request is neither retried nor reported.
 */
package com.qualeren.twvasayoC442baidu;

/*
 * in C2DMList2
 * 
 * 更新閱讀狀態失敗時不做任何處理
 */

final class DetailErrorListener implements com.android.volley.Response.ErrorListener {
	final PushDetailLoadTask task;
	
	DetailErrorListener(PushDetailLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
