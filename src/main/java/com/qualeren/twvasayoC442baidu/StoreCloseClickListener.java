package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class StoreCloseClickListener implements View.OnClickListener
{
  final Store store;

  StoreCloseClickListener(Store paramStore)
  {
    this.store = paramStore;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.store.finish();
  }
}
