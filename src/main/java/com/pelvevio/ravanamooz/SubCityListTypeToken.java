/*
 * Gson type token that captures ArrayList of SubCITY for typed deserialization; owner holds the
 * listener that created it.
 */
package com.pelvevio.ravanamooz;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SubCityListTypeToken extends TypeToken<ArrayList<com.pelvevio.ravanamooz.baseclass.SubCITY>> {
    final SubCityResponseListener owner;
    SubCityListTypeToken(SubCityResponseListener s) {
        owner = s;
    }
}
