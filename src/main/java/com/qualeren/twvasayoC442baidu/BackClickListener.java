/*
 * Handles the back button on the content screen by resetting the button's background, then either
 * returning to the push list or simply closing the screen.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final C2DMContent content;

    BackClickListener(final C2DMContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(final View view) {
        this.content.backButton.setBackgroundResource(R.drawable.btn_back);
        // Operation 2 is the value ListItemClickListener sends when it opens this screen from the
        // list. CLEAR_TOP brings back the list already in the task instead of stacking a new one.
        if (this.content.operation == 2) {
            final Intent intent = new Intent();
            intent.setClass(this.content, C2DMList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.content.startActivity(intent);
            return;
        }
        this.content.finish();
    }
}
