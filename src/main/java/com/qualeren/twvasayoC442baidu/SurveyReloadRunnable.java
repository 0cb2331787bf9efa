package com.qualeren.twvasayoC442baidu;

final class SurveyReloadRunnable implements Runnable {
    final SurveyList owner;

    SurveyReloadRunnable(SurveyList surveyList) {
        super();
        this.owner = surveyList;
    }

    public final void run() {
        // The reload empties the list the shown adapter reads, so it is detached first.
        this.owner.listView.setAdapter(null);
        this.owner.items.clear();
        this.owner.loadSurveyList();
        this.owner.refreshLayout.setRefreshing(false);
        this.owner.afterReload();
    }
}
