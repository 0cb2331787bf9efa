/*
 * Success handler for PushReadSyncTask's request. The reply is ignored, because the task marks the
 * row read locally by itself.
 */
package com.qualeren.twvasayoC442baidu;

/*
 * in C2DMList
 * 
 * 更新閱讀狀態成功時不做任何處理
 */

final class ReadSyncSuccessListener implements com.android.volley.Response.Listener {
	final PushReadSyncTask task;
	
	ReadSyncSuccessListener(PushReadSyncTask task) {
		this.task = task;
	}
	
	@Override
	public final void onResponse(Object response) {
	}
}
