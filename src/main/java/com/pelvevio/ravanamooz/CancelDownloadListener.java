/*
 * Click handler that only dismisses the AlertDialog passed to its constructor. The
 * DetailBookActivity it also holds is not used by onClick.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.view.View;

class CancelDownloadListener implements View.OnClickListener {

	private final AlertDialog dialog;
	final DetailBookActivity activity;

	CancelDownloadListener(final DetailBookActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(final View v) {
		this.dialog.dismiss();
	}

}
