/*
 * Volley error callback for the survey list request; on failure it only calls the owner's
 * refreshComplete, leaving the list as it is.
 */
package com.qualeren.twvasayoC442baidu;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SurveyListErrorListener implements Response.ErrorListener {
    final SurveyList owner;

    SurveyListErrorListener(SurveyList owner) {
        super();
        this.owner = owner;
    }

    public final void onErrorResponse(VolleyError error) {
        owner.refreshComplete();
    }
}
