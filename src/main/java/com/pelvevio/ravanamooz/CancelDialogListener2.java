package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

/**
 * Dialog button that does nothing.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {

	/**
	 * Nothing happens beyond what the dialog does by itself on a button press.
	 */
	final CardMainActivity activity;

	CancelDialogListener2(CardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
