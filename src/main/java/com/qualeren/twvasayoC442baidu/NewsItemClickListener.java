/*
 * Opens the push shown in C2DMDialog, then closes the dialog. pushFields holds the title at index
 * 0, the full content at index 2 and p_id at index 3. A p_id containing "http" makes the main
 * activity open that address. Any other p_id opens a content screen with operation 4 and the
 * push's fields.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class NewsItemClickListener implements View.OnClickListener {
    final C2DMDialog dialog;

    NewsItemClickListener(final C2DMDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        if ("1".equals("0")) {
            final Intent intent = new Intent(this.dialog, BC_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.dialog.startActivity(intent);
        } else {
            Log.w(C2DMDialog.TAG + "Netnews open\u8cc7\u8a0a  title  ", this.dialog.pushFields[0]);
            Log.w(C2DMDialog.TAG + "Netnews open\u8cc7\u8a0a  content_all  ", this.dialog.pushFields[2]);
            Log.w(C2DMDialog.TAG + "Netnews open\u8cc7\u8a0a  p_id  ", this.dialog.pushFields[3]);
            if (this.dialog.pushFields[3].contains("http")) {
                BC_MainActivity.pendingUrl = this.dialog.pushFields[3].split("//")[1];
                final Intent intent = new Intent(this.dialog, BC_MainActivity.class);
                // CLEAR_TOP reuses the main activity already in the task and closes the screens
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.dialog.startActivity(intent);
            } else {
                final Intent intent = new Intent(this.dialog, BC_C2DMContent.class);
                intent.putExtra("PushType", true);
                intent.putExtra("operation", 4);
                intent.putExtra("title", this.dialog.pushFields[0]);
                intent.putExtra("content_all", this.dialog.pushFields[2]);
                intent.putExtra("p_id", this.dialog.pushFields[3]);
                this.dialog.startActivity(intent);
            }
        }
        // Runs on every path, so the dialog closes whichever screen was opened.
        this.dialog.finish();
    }
}
