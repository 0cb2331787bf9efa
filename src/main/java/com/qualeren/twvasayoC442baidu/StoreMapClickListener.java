/*
 * Click handler on the Store screen that opens StorePlanning. It passes operation 2 plus the
 * store's title, coordinates, address and phone as intent extras. overridePendingTransition(0, 0),
 * called right after startActivity, turns off the switch animation.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.Intent;
import android.view.View;

final class StoreMapClickListener implements View.OnClickListener {
    final Store store;

    StoreMapClickListener(Store store) {
        this.store = store;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.store, StorePlanning.class);
        intent.putExtra("operation", 2);
        intent.putExtra("title", this.store.title);
        intent.putExtra("store_lat", this.store.storeLat);
        intent.putExtra("store_long", this.store.storeLong);
        intent.putExtra("store_address", this.store.storeAddress);
        intent.putExtra("store_phone", this.store.storePhone);
        this.store.startActivity(intent);
        this.store.overridePendingTransition(0, 0);
    }
}
