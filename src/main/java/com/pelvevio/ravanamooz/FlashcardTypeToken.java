/*
 * Captures ArrayList<FLASHCARD> as a runtime Type so FlashcardSuccessListener can have Gson parse
 * a flashcard JSON array.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FlashcardTypeToken extends TypeToken<ArrayList<FLASHCARD>> {

	final FlashcardSuccessListener listener;

	FlashcardTypeToken(final FlashcardSuccessListener listener) {
		super();
		this.listener = listener;
	}

}
