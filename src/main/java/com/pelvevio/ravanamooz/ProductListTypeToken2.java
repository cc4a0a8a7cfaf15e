package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ProductListTypeToken2 extends TypeToken<ArrayList<FLASHCARD>> {
	final ProductListResponseListener owner;

	ProductListTypeToken2(final ProductListResponseListener owner) {
		this.owner = owner;
	}
}
