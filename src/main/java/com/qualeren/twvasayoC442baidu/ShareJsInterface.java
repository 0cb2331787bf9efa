/*
 * Bridge object for page script. receiveValueFromJs has SurveyWeb split the value on '&' into its
 * share fields and logs them. It then calls share with the title, the title and link joined by a
 * newline, and the title again.
 */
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
        Log.w("註解位址", "Sharepic = " + this.web.sharePicture);
        Log.w("註解位址", "Sharepiclocal = " + this.web.sharePicturePath);
        Log.w("註解位址", "Sharelink = " + this.web.shareUrl);
        Log.w("註解位址", "Sharetitle = " + this.web.shareTitle);
        this.web.share(this.web.shareTitle, this.web.shareTitle + "\n" + this.web.shareUrl, this.web.shareTitle);
    }
}
