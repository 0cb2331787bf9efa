package com.qualeren.twvasayoC442baidu;

final class SurveyReloadRunnable implements Runnable {
    final SurveyList owner;

    SurveyReloadRunnable(SurveyList surveyList) {
        super();
        this.owner = surveyList;
    }

    public final void run() {
        this.owner.items.clear();
        this.owner.loadSurveyList();
        this.owner.refreshLayout.setRefreshing(false);
        this.owner.afterReload();
    }
}
