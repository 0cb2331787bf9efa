/*
 * Dialog button that closes the push list and the app through MainActivity.closeApp; any exception
 * is printed and swallowed, so the click cannot crash the list.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class PushListExitClickListener implements DialogInterface.OnClickListener {
    final C2DMList list;

    PushListExitClickListener(final C2DMList list) {
        this.list = list;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        try {
            MainActivity.closeApp(this.list, this.list.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
