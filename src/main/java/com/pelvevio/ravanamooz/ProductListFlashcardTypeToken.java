/*
 * Subclassing TypeToken keeps ArrayList<FLASHCARD> at runtime, so Gson can build flash-card lists
 * for ProductListResponseListener.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ProductListFlashcardTypeToken extends TypeToken<ArrayList<FLASHCARD>> {
	final ProductListResponseListener owner;

	ProductListFlashcardTypeToken(final ProductListResponseListener owner) {
		this.owner = owner;
	}
}
