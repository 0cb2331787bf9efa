/*
 * Volley success callback for the push log detail. For each object in the JSON array it copies
 * title and messagebox into BC_C2DMContent, logs them and calls showContent.
 */
package com.qualeren.twvasayoC442baidu;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class PushLogResponseListener implements Response.Listener {
	final BC_C2DMContent content;

	PushLogResponseListener(BC_C2DMContent content) {
		super();
		this.content = content;
	}

	public final void onResponse(Object response) {
		JSONArray entries = ((JSONArray) response);
		int index = 0;
		while (index < entries.length()) {
			try {
				// A bad element is logged and skipped while later ones still run; each good
				// element overwrites the previous title and message, so with several elements the
				// last good one is what remains.
				JSONObject entry = ((JSONObject) entries.get(index));
				this.content.title = entry.getString("title");
				this.content.messageBox = entry.getString("messagebox");
				Log.e(BC_C2DMContent.TAG + "get_push_log_detail", "title :"
						+ this.content.title);
				Log.e(BC_C2DMContent.TAG + "get_push_log_detail", "messagebox :"
						+ this.content.messageBox);
				this.content.showContent();
			} catch (Exception e) {
				Log.d("onErrorResponse  onErrorResponse  onErrorResponse", ""
						+ e);
			}
			++index;
		}

	}
}
