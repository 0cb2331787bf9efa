/*
 * Handles the back control on the notification content screen, choosing among the splash screen,
 * web history, the notification list or closing. When returnToSplash is set it wins over
 * everything else. Otherwise, while the web view can go back, it steps back one page. When the
 * history is empty, operation 2 reopens the list and any other value finishes the screen.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class ContentNavListener implements View.OnClickListener {
    final BC_C2DMContent content;
    
    ContentNavListener(BC_C2DMContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        // With FLAG_ACTIVITY_CLEAR_TOP an existing splash instance in the task is brought forward
        // and the activities above it are closed.
        if (content.returnToSplash) {
            Intent intent = new Intent();
            intent.setClass(content, SplashScreen2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            content.startActivity(intent);
        } else {
            // If the web view was never set, a press does nothing at all.
            if (content.webView != null) {
                if (content.webView.canGoBack()) {
                    content.webView.goBack();
                } else {
                    // Operation 2 marks a screen opened from the list, so the user goes back to
                    // the list instead of leaving the task.
                    if (content.operation == 2) {
                        Intent intent = new Intent();
                        intent.setClass(content, BC_C2DMList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        content.startActivity(intent);
                    } else {
                        content.finish();
                    }
                }
            }
        }
    }
}
