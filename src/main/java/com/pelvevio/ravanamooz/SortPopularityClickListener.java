/*
 * Dialog option that reloads the product list through the static ProductListActivity.loadProducts
 * and then closes the dialog it belongs to.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.view.View;

class SortPopularityClickListener implements View.OnClickListener {
	final ProductListActivity owner;
	private final AlertDialog dialog;

	SortPopularityClickListener(final ProductListActivity owner,
			final AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		// The reload starts before the dialog is dismissed; the loader is static, so owner is not
		// used here.
		ProductListActivity.loadProducts();
		this.dialog.dismiss();
	}
}
