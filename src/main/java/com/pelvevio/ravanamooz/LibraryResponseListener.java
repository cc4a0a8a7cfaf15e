package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

/**
 * Fills LibraryActivity.purchasedFlashcards from the userorderflashcardlist reply, hides its
 * progress bar and shows the list.
 */
class LibraryResponseListener implements Response.Listener<JSONArray> {
	@Override
	public void onResponse(final JSONArray response) {
		final Gson g = new Gson();
		final Type flashcardType = new FlashcardsTypeToken().getType();
		LibraryActivity.purchasedFlashcards = g.fromJson(response.toString(), flashcardType);
		// A first item without Title marks an empty result.
		if (LibraryActivity.purchasedFlashcards.size() == 1
				&& LibraryActivity.purchasedFlashcards.get(0).Title == null) {
			LibraryActivity.purchasedFlashcards.clear();
		}
		MainActivity.hideProgress(LibraryActivity.purchasesProgressBar);
		LibraryActivity.showProducts();
	}
}
