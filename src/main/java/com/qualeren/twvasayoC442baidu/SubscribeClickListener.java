/*
 * Opens the SubscripteList screen when the attached view is tapped, starting it from the owning
 * list screen with the clear-top flag set on the intent.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class SubscribeClickListener implements android.view.View.OnClickListener {

    final BC_C2DMList list;

    SubscribeClickListener(BC_C2DMList owner) {
        list = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(list, SubscripteList.class);
        // Activities above an existing SubscripteList are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        list.startActivity(intent);
    }
}
