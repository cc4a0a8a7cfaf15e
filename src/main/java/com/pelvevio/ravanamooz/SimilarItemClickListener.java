/*
 * Opens a fresh DetailBookActivity for the tapped similar item. It stores the item in a
 * MainActivity static field, starts the new screen from DetailBookActivity.instance and finishes
 * the current activity so detail screens do not stack.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SimilarItemClickListener implements AdapterView.OnItemClickListener {

	final DetailBookActivity activity;

	SimilarItemClickListener(final DetailBookActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(final AdapterView<?> av, final View view, final int i, final long l) {
		// open new detail book activity with the selected item
		Intent bookDetailPage;
		// flashCardMode picks the source list. Position i must index that list as filled by the
		// matching likes listener, either flashcards or products.
		if (MainActivity.flashCardMode) {
			MainActivity.selectedFlashCard = DetailBookActivity.flashcards.get(i);
			bookDetailPage = new Intent(DetailBookActivity.instance, DetailBookActivity.class);
			DetailBookActivity.instance.startActivity(bookDetailPage);
			activity.finish();
		} else {
			MainActivity.selectedProduct = DetailBookActivity.products.get(i);
			bookDetailPage = new Intent(DetailBookActivity.instance, DetailBookActivity.class);
			DetailBookActivity.instance.startActivity(bookDetailPage);
			activity.finish();
		}
	}

}
