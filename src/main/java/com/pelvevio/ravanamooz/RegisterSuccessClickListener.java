/*
 * After a successful registration, refreshes the main toolbar, closes the registration screen and
 * reloads the main drawer, in that order.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class RegisterSuccessClickListener implements DialogInterface.OnClickListener {
	final RegisterTask task;

	RegisterSuccessClickListener(RegisterTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		MainActivity.updateToolbar(MainActivity.instance);
		this.task.activity.finish();
		MainActivity.reloadDrawer();
	}
}
