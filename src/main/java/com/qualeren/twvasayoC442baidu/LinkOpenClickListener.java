/*
 * Opens the text of a spannable link with a generic VIEW intent, so that text must parse as a URI
 * an installed app can handle.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;

final class LinkOpenClickListener implements View.OnClickListener {
    final BC_MainActivity activity;
    final SpannableString link;

    LinkOpenClickListener(final BC_MainActivity activity, final SpannableString link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.link.toString())));
    }
}
