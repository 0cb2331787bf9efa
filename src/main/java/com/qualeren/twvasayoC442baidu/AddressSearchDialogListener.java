/*
 * Dialog button handler that takes the text typed into the given field as the planning screen's
 * address and starts a search for it.
 */
package com.qualeren.twvasayoC442baidu;

import android.content.DialogInterface;
import android.widget.EditText;

final class AddressSearchDialogListener implements DialogInterface.OnClickListener {

	final StorePlanning planning;
	final EditText input;

	AddressSearchDialogListener(StorePlanning planning, EditText input) {
		this.planning = planning;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The address is stored on the activity first, where the page-load code reads it again
		// later.
		this.planning.address = this.input.getText().toString();
		this.planning.searchAddress(this.planning.address);
	}

}
