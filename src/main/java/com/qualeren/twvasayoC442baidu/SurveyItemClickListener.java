/*
 * Opens SurveyWeb for a tapped survey row, building the page URL from that row's survey_id and
 * final_action entries in SurveyList.items.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualeren.twvasayoC442baidu.util.AppConfig;
import com.qualeren.twvasayoC442baidu.util.AppLog;

import java.util.HashMap;

final class SurveyItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SurveyList owner;

	SurveyItemClickListener(SurveyList owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, survey_id 12 and final_action done give serverUrl +
		// "/index/survey/12?app=done".
		String surveyUrl = AppConfig.serverUrl + "/index/survey/"
				+ (String) ((HashMap) owner.items.get(position)).get("survey_id")
				+ "?app="
				+ (String) ((HashMap) owner.items.get(position)).get("final_action");
		
		// A failure to set the pressed background is logged and ignored, so the survey page still
		// opens.
		try {
			view.setBackgroundResource(R.drawable.list_press);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.debug("linkismet", ""+e);
		}
		Intent intent = new Intent();
        intent.setClass(owner, SurveyWeb.class);
        intent.putExtra("url", surveyUrl);
        owner.startActivity(intent);
	}
}
