package com.qualeren.twvasayoC442baidu;

import android.util.Log;

final class ShareJsInterface {
    final SurveyWeb web;

    ShareJsInterface(SurveyWeb web) {
        super();
        this.web = web;
    }

    public final void receiveValueFromJs(String value) {
        this.web.splitShare(value, "&");
        Log.w("註解位址", "Sharepic = " + this.web.pendingSubject);
        Log.w("註解位址", "Sharepiclocal = " + this.web.pendingText);
        Log.w("註解位址", "Sharelink = " + this.web.shareSubject);
        Log.w("註解位址", "Sharetitle = " + this.web.shareText);
        this.web.share(this.web.shareText, this.web.shareText + "\n" + this.web.shareSubject, this.web.shareText);
    }
}
