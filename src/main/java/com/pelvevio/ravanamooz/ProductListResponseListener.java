/*
 * Turns the product list reply into flash cards with Gson and replaces the shared list. It then
 * hides the progress bar and attaches a new adapter to the list view.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.adapters.FlashcardListAdapter;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.android.volley.Response;

import java.lang.reflect.Type;

import org.json.JSONArray;

class ProductListResponseListener implements Response.Listener<JSONArray> {
	@Override
	public void onResponse(final JSONArray response) {
		this.handleResponse(response);
	}

	public void handleResponse(final JSONArray response) {
		ProductListActivity.flashcards.clear();
		final com.google.gson.Gson g = new com.google.gson.Gson();
		final Type assetType = new ProductListFlashcardTypeToken(this).getType();
		ProductListActivity.flashcards = g.fromJson(
				response.toString(), assetType);
		// A reply holding a single untitled entry counts as empty.
		if (ProductListActivity.flashcards.size() == 1
				&& ProductListActivity.flashcards.get(0).Title == null) {
			ProductListActivity.flashcards.clear();
		}
		// Placeholder item for an empty list
		if (ProductListActivity.flashcards.size() == 0) {
			final FLASHCARD nullItem = new FLASHCARD();
			// ID -1 is the value the item click listener checks to ignore taps on this row.
			nullItem.ID = -1;
			ProductListActivity.flashcards.add(nullItem);
		}
		MainActivity.hideProgress(ProductListActivity.progressBar);
		final FlashcardListAdapter detailAdaptor = new FlashcardListAdapter(
				ProductListActivity.instance,
				ProductListActivity.flashcards);
		ProductListActivity.groupDetailList.setAdapter(detailAdaptor);
	}
}
