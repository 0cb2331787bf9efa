/*
 * Success handler for PushDetailLoadTask's read-status request. The reply is ignored, because the
 * task marks the row read locally by itself.
 */
package com.qualeren.twvasayoC442baidu;

/*
 * in C2DMList2
 * 
 * 更新閱讀狀態成功時不做任何處理
 */

final class DetailSuccessListener implements com.android.volley.Response.Listener {
	final PushDetailLoadTask task;
	
	DetailSuccessListener(PushDetailLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void onResponse(Object response) {
	}
}
