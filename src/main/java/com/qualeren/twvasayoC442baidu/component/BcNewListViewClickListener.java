/*
 * Forwards clicks on a BC_NewListView's first or second title button to the matching hook; clicks
 * from any other view do nothing.
 */
package com.qualeren.twvasayoC442baidu.component;

import android.view.View;

final class BcNewListViewClickListener implements View.OnClickListener {
    final BC_NewListView activity;

    BcNewListViewClickListener(BC_NewListView activity) {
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
