package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final ProductListActivity owner;
	private final AlertDialog dialog;

	DialogCancelClickListener(final ProductListActivity owner,
			final AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		ProductListActivity.loadProducts();
		this.dialog.dismiss();
	}
}
