/*
 * Dialog button listener that holds a RegisterActivity but does nothing when clicked; the dialog
 * closes itself.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class RegisterDismissListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
