/*
 * Cancel button for a certificate error met by StoreWebViewClient: a click calls cancel on the
 * saved SslErrorHandler, stopping that load.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class StoreSslCancelListener implements DialogInterface.OnClickListener
{
  final StoreWebViewClient client;
  final SslErrorHandler handler;

  StoreSslCancelListener(StoreWebViewClient client, SslErrorHandler handler)
  {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.handler.cancel();
  }
}
