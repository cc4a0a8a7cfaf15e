package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.PRODUCT;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures ArrayList<PRODUCT> so Gson keeps the element type.
 */
class ProductListTypeToken3 extends TypeToken<ArrayList<PRODUCT>> {

	final ProductLikesSuccessListener listener;

	ProductListTypeToken3(final ProductLikesSuccessListener listener) {
		super();
		this.listener = listener;
	}

}
