/*
 * Forwards a click on a NewListView's first or second title button to the matching hook; a click
 * from any other view is ignored.
 */
package com.qualeren.twvasayoC442baidu.component;

import android.view.View;

final class NewListViewClickListener implements View.OnClickListener {
    final NewListView activity;

    NewListViewClickListener(NewListView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.activity.titleButton1)) {
            this.activity.onTitleButton1Click();
        } else if (view.equals(this.activity.titleButton2)) {
            this.activity.onTitleButton2Click();
        }
    }
}
