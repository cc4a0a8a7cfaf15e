/*
 * Spinner handler that sets the shared sort direction from the chosen item and then reloads the
 * product list.
 */
package com.pelvevio.ravanamooz;

import android.view.View;
import android.widget.AdapterView;

class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ProductListActivity owner;

	SortSpinnerListener(final ProductListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		// Only the first item gives "asc"; positions 1, 2 or any other give "desc".
		if (position == 0) {
			MainActivity.sortDirection = "asc";
		} else {
			MainActivity.sortDirection = "desc";
		}
		ProductListActivity.loadProducts();
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
