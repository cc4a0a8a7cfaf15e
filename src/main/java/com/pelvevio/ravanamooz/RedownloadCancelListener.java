/*
 * Clicking it runs no code of its own; the activity reference is stored but never read.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

/**
 * Dialog button that does nothing.
 */
class RedownloadCancelListener implements DialogInterface.OnClickListener {

	final CardMainActivity activity;

	RedownloadCancelListener(CardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
