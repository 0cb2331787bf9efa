/*
 * Click handler that finishes the Store activity, closing its screen.
 */
package com.qualeren.twvasayoC442baidu;

import android.view.View;

final class StoreCloseClickListener implements View.OnClickListener
{
  final Store store;

  StoreCloseClickListener(Store store)
  {
    this.store = store;
  }

  @Override
  public final void onClick(View view)
  {
    this.store.finish();
  }
}
