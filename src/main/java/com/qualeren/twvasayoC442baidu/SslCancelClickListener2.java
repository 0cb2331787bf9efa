package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelClickListener2 implements android.content.DialogInterface.OnClickListener {
    final ContentWebViewClient2 holder;
    final SslErrorHandler handler;

    SslCancelClickListener2(ContentWebViewClient2 holder, SslErrorHandler handler) {
        super();
        this.holder = holder;
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
    }
}
