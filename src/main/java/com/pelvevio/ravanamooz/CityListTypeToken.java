/*
 * Gson type token that captures ArrayList of CITY for typed deserialization; owner holds the
 * listener that created it.
 */
package com.pelvevio.ravanamooz;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CityListTypeToken extends TypeToken<ArrayList<com.pelvevio.ravanamooz.baseclass.CITY>> {
    final CityResponseListener owner;
    CityListTypeToken(CityResponseListener p) {
        owner = p;
    }
}
