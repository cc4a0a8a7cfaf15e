package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.google.a.c.a;

import java.util.ArrayList;

class ProductListTypeToken2 extends a<ArrayList<FLASHCARD>> {
	final ProductListResponseListener owner;

	ProductListTypeToken2(final ProductListResponseListener owner) {
		this.owner = owner;
	}
}
