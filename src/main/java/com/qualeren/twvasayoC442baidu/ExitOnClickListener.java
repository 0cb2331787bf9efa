/*
 * Dialog button handler that closes the InternetChecker activity it was built with. The button id
 * it receives is ignored.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	final InternetChecker checker;
	
	ExitOnClickListener(InternetChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		checker.finish();
    }
}
