/*
 * Button listener on the content screen that opens BC_C2DMList.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class BcContentOpenListClickListener implements View.OnClickListener {
    final BC_C2DMContent content;

    BcContentOpenListClickListener(final BC_C2DMContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent();
        intent.setClass(this.content, BC_C2DMList.class);
        // CLEAR_TOP brings an existing list activity in the task back to the top and closes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.content.startActivity(intent);
    }
}
