/*
 * Click handler in the sort dialog that sets the shared sort key to "price", reloads the product
 * list and closes the dialog.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.view.View;

class SortPriceClickListener implements View.OnClickListener {
	final ProductListActivity owner;
	private final AlertDialog dialog;

	SortPriceClickListener(final ProductListActivity owner,
			final AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		MainActivity.sortBy = "price";
		ProductListActivity.loadProducts();
		this.dialog.dismiss();
	}
}
