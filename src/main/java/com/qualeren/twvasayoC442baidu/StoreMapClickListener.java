package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class StoreMapClickListener implements View.OnClickListener {
    final Store store;

    StoreMapClickListener(Store paramStore) {
        this.store = paramStore;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.store, StorePlanning.class);
        localIntent.putExtra("operation", 2);
        localIntent.putExtra("title", this.store.title);
        localIntent.putExtra("store_lat", this.store.storeLat);
        localIntent.putExtra("store_long", this.store.storeLong);
        localIntent.putExtra("store_address", this.store.storeAddress);
        localIntent.putExtra("store_phone", this.store.storePhone);
        this.store.startActivity(localIntent);
        this.store.overridePendingTransition(0, 0);
    }
}
