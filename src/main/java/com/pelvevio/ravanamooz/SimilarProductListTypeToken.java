/*
 * Each instance is tied to a ProductLikesSuccessListener, and getType() yields the list type that
 * Gson needs to decode a product list.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.PRODUCT;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures ArrayList<PRODUCT> so Gson keeps the element type.
 */
class SimilarProductListTypeToken extends TypeToken<ArrayList<PRODUCT>> {

	final ProductLikesSuccessListener listener;

	SimilarProductListTypeToken(final ProductLikesSuccessListener listener) {
		super();
		this.listener = listener;
	}

}
