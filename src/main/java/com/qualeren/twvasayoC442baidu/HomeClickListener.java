/*
 * When the attached view is tapped, starts BC_MainActivity from the owning list screen and passes
 * an integer extra named operation with the value 1.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class HomeClickListener implements android.view.View.OnClickListener {

    final BC_C2DMList list;

    HomeClickListener(BC_C2DMList owner) {
        list = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(list, BC_MainActivity.class);
        intent.putExtra("operation", 1);
        list.startActivity(intent);
    }
}
