/*
 * Volley success callback that appends each survey object in the JSON array to SurveyList.items as
 * a map of survey_id, title, pic and final_action. It then attaches a new SurveyListAdapter over
 * that list. When nothing was added it shows a toast and calls refreshComplete itself, because
 * with no rows the adapter's getView never runs.
 */
package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.qualeren.twvasayoC442baidu.util.AppLog;
import com.qualeren.twvasayoC442baidu.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class SurveyListResponseListener implements Response.Listener {

	final SurveyList owner;

	SurveyListResponseListener(SurveyList owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		JSONArray surveyListResponses = (JSONArray) response;
		int i = 0;
		while (true) {
			if (i >= surveyListResponses.length()) {
				break;
			}
			// Any element missing a key or failing to re-decode is skipped silently, so items can
			// end up with fewer entries than the array.
			try {
				JSONObject surveyListResponse = (JSONObject) surveyListResponses
						.get(i);
				HashMap surveyListResponseMap = new HashMap();
				String surveyId = surveyListResponse
						.getString("survey_id");
				String rawTitle = surveyListResponse
						.getString("title");
				String pic = surveyListResponse.getString("pic");
				String finalAction = surveyListResponse
						.getString("final_action");
				// the title arrives mis-decoded as ISO-8859-1; re-read it as UTF-8
				String title = new String(rawTitle.getBytes("ISO-8859-1"), "UTF-8");
				surveyListResponseMap.put("survey_id", surveyId);
				surveyListResponseMap.put("title", title);
				surveyListResponseMap.put("pic", pic);
				surveyListResponseMap.put("final_action", finalAction);
				// Entries are appended, not replaced; the reload path clears items before
				// requesting again.
				owner.items.add(surveyListResponseMap);
			} catch (Exception e) {
			}
			++i;
		}
		owner.adapter = new SurveyListAdapter(owner, owner);
		owner.listView.setAdapter(owner.adapter);
		AppLog.debug("註解位址!!!!!!!!!!!", "oslist   "
				+ (owner.items));
		// Checks the whole list, so a reply that adds nothing still skips the toast if earlier
		// entries were kept.
		if (owner.items.size() == 0) {
			Utils.showToast(owner, "尚無資料。", true);
			owner.refreshComplete();
		}
	}
}
