package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class StoreSslCancelListener implements DialogInterface.OnClickListener
{
  final StoreWebViewClient client;
  final SslErrorHandler handler;

  StoreSslCancelListener(StoreWebViewClient paramStoreWebViewClient, SslErrorHandler paramSslErrorHandler)
  {
    this.client = paramStoreWebViewClient;
    this.handler = paramSslErrorHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.handler.cancel();
  }
}
