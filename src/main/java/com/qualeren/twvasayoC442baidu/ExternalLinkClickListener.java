/*
 * Opens a link from the main activity. URLs on the app store host go to the activity's own
 * store-page method, and any other URL is opened with a generic VIEW intent.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;

final class ExternalLinkClickListener implements View.OnClickListener {
    final BC_MainActivity activity;
    final SpannableString link;
    final String url;

    ExternalLinkClickListener(final BC_MainActivity activity, final SpannableString link, final String url) {
        this.activity = activity;
        this.link = link;
        this.url = url;
    }

    @Override
    public final void onClick(final View view) {
        // Any URL containing the store host takes this path, whatever its scheme or path.
        if (this.url.contains("play.google.com")) {
            this.activity.openStorePage();
            return;
        }
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
