/*
 * Click handler for the filter search dialog. It copies the typed text into the shared search
 * string, reloads the product list and then closes the dialog.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class FilterSearchClickListener implements View.OnClickListener {
	final ProductListActivity owner;
	private final AlertDialog dialog;
	private final View searchView;

	FilterSearchClickListener(final ProductListActivity owner,
			final View searchView, final AlertDialog dialog) {
		this.owner = owner;
		this.searchView = searchView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		// The field is looked up in the dialog's own view, not in the activity layout.
		final EditText edDialogSearch = (EditText) this.searchView
				.findViewById(R.id.edFilterSearch);
		MainActivity.searchText = edDialogSearch.getText()
				.toString();
		ProductListActivity.loadProducts();
		this.dialog.dismiss();
	}
}
