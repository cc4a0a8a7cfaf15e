/*
 * Gson type token that captures ArrayList of PRODUCT for typed deserialization; owner holds the
 * listener that created it.
 */
package com.pelvevio.ravanamooz;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ProductListTypeToken extends TypeToken<ArrayList<com.pelvevio.ravanamooz.baseclass.PRODUCT>> {
    final ProductsResponseListener owner;
    ProductListTypeToken(ProductsResponseListener p) {
        owner = p;
    }
}
