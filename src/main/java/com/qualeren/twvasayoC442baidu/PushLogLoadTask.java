/*
 * Background task that asks BC_C2DMContent to request the push log detail for its current pushId
 * off the UI thread; it returns null and adds nothing after completion.
 */
package com.qualeren.twvasayoC442baidu;

import android.os.AsyncTask;

final class PushLogLoadTask extends AsyncTask {
    final BC_C2DMContent content;

    private PushLogLoadTask(BC_C2DMContent content) {
        super();
        this.content = content;
    }

    PushLogLoadTask(BC_C2DMContent content, byte unused) {
        this(content);
    }

    protected final Object doInBackground(Object[] params) {
        this.content.requestPushLogDetail(this.content.pushId);
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
