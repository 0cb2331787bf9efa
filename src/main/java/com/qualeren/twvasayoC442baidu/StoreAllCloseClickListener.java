/*
 * Click handler that finishes the StoreAll activity, closing the screen it is attached to.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class StoreAllCloseClickListener implements View.OnClickListener {
    final StoreAll store;

    StoreAllCloseClickListener(StoreAll store) {
        this.store = store;
    }

    @Override
    public final void onClick(View view) {
        this.store.finish();
    }
}
