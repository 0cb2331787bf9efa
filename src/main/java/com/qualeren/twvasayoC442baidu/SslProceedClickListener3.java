package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedClickListener3 implements
		android.content.DialogInterface.OnClickListener {
	final ContentWebViewClient2 holder;
	final SslErrorHandler handler;

	SslProceedClickListener3(ContentWebViewClient2 holder,
			SslErrorHandler handler) {
		this.holder = holder;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.proceed();
	}
}
