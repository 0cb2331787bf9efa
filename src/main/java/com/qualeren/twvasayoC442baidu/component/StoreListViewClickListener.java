/*
 * Forwards a click on a StoreListView's first or second title button to the matching hook; a click
 * from any other view does nothing.
 */
package com.qualeren.twvasayoC442baidu.component;

import android.view.View;

final class StoreListViewClickListener implements View.OnClickListener {
    final StoreListView activity;

    StoreListViewClickListener(StoreListView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.equals(activity.titleButton1)) {
            activity.onTitleButton1Click();
        } else if (view.equals(activity.titleButton2)) {
            activity.onTitleButton2Click();
        }
    }
}
