package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.WindowManager;

final class SurveyFullscreenCallback implements FullscreenCallback2 {
    final SurveyWeb web;

    SurveyFullscreenCallback(SurveyWeb web) {
        super();
        this.web = web;
    }

    @SuppressLint(value = "InlinedApi")
    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams attributes = this.web.getWindow()
                    .getAttributes();
            attributes.flags |= 1024;
            attributes.flags |= 128;
            this.web.getWindow().setAttributes(attributes);
            if (Build.VERSION.SDK_INT >= 14) {
                this.web.getWindow().getDecorView()
                        .setSystemUiVisibility(1);
            }
        } else {
            WindowManager.LayoutParams attributes = this.web.getWindow()
                    .getAttributes();
            attributes.flags &= -1025;
            attributes.flags &= -129;
            this.web.getWindow().setAttributes(attributes);
            if (Build.VERSION.SDK_INT >= 14) {
                this.web.getWindow().getDecorView()
                        .setSystemUiVisibility(0);
            }
        }
    }
}
