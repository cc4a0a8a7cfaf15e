/*
 * Captures the generic type ArrayList<FLASHCARD> for Gson. FlashcardLikesSuccessListener passes
 * itself in and calls getType() to parse flashcard arrays.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BookListTypeToken extends TypeToken<ArrayList<FLASHCARD>> {

	final FlashcardLikesSuccessListener listener;

	BookListTypeToken(final FlashcardLikesSuccessListener listener) {
		super();
		this.listener = listener;
	}

}
