package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class StoreAllCloseClickListener implements View.OnClickListener {
    final StoreAll store;

    StoreAllCloseClickListener(StoreAll paramStoreAll) {
        this.store = paramStoreAll;
    }

    @Override
    public final void onClick(View paramView) {
        this.store.finish();
    }
}
