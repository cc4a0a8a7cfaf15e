/*
 * Opens the detail screen for a tapped flash card. A card with a positive ID becomes the selected
 * card and turns flash card mode on. The list then closes and the detail activity starts.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProductListItemClickListener implements AdapterView.OnItemClickListener {
	final ProductListActivity owner;

	ProductListItemClickListener(final ProductListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The empty-list placeholder has ID -1, so tapping it does nothing.
		if (ProductListActivity.flashcards.get(position).ID > 0) {
			MainActivity.selectedFlashCard = ProductListActivity.flashcards
					.get(position);
			MainActivity.flashCardMode = true;

			this.owner.finish();
			this.owner.startActivity(new Intent(this.owner,
					DetailBookActivity.class));
		}
	}
}
