/*
 * Gson type token carrying the generic type ArrayList<CARD>, so Gson can parse a JSON array into
 * CARD objects.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SampleCardListTypeToken extends TypeToken<ArrayList<CARD>> {

	final CardListListener owner;
	
	SampleCardListTypeToken(CardListListener owner) {
		this.owner = owner;
	}
}
