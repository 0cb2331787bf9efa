/*
 * Refresh button of C2DMContent. It sets the pressed image, starts a reload and restores the
 * normal image in the same click, since reload does not wait for the page.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class ContentRefreshClickListener implements View.OnClickListener {
    final C2DMContent content;

    ContentRefreshClickListener(final C2DMContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(final View view) {
        this.content.refreshButton.setBackgroundResource(R.drawable.btn_refresh_press);
        this.content.webView.reload();
        this.content.refreshButton.setBackgroundResource(R.drawable.btn_refresh);
    }
}
