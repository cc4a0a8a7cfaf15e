/*
 * Button listener for the registration error dialog; a click does nothing beyond the dialog
 * closing itself.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class RegisterErrorClickListener implements DialogInterface.OnClickListener {
	final RegisterTask task;

	RegisterErrorClickListener(RegisterTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
