package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.adapters.ProductAdapter;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

/**
 * Replaces the similar-items list with flashcards parsed from the server.
 */
class FlashcardLikesSuccessListener implements Response.Listener<JSONArray> {

	public void populateBooks(final JSONArray jsonData) {

		DetailBookActivity.flashcards.clear();

		// Parse the data received from server
		final Gson gson = new Gson();
		final Type flashcardListType = new BookListTypeToken(this).getType();
		// The static field is reassigned, not filled, so references taken earlier keep the cleared
		// list.
		DetailBookActivity.flashcards = gson.fromJson(jsonData.toString(), flashcardListType);

		// Stop the progress bar rotating
		MainActivity.hideProgress(DetailBookActivity.similarProgressBar);

		// Check if result is empty
		if (DetailBookActivity.flashcards.size() > 0) {
			// A first entry without Title marks an empty result.
			if (DetailBookActivity.flashcards.get(0).Title == null) {
				DetailBookActivity.flashcards.clear();
			}
		}

		// Feed the list view with the parsed data
		final ProductAdapter productAdapter = new ProductAdapter(DetailBookActivity.instance, null,
				DetailBookActivity.flashcards, true);
		// The adapter receives flashcards, with products null and the flag true.
		DetailBookActivity.similarListView.setAdapter(productAdapter);
	}

	@Override
	public void onResponse(final JSONArray response) {
		this.populateBooks(response);
	}

}
