/*
 * Toggle handler that sets the shared sort direction to "desc" when checked and "asc" when not. It
 * triggers no reload itself.
 */
package com.pelvevio.ravanamooz;

import android.widget.CompoundButton;

class SortOrderToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ProductListActivity owner;

	SortOrderToggleListener(final ProductListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			MainActivity.sortDirection = "desc";
		} else {
			MainActivity.sortDirection = "asc";
		}
	}
}
