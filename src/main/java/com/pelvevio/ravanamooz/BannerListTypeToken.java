/*
 * Subclassing Gson's TypeToken captures the generic type ArrayList of BANNER, so banner JSON can
 * be deserialized into typed elements.
 */
package com.pelvevio.ravanamooz;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BannerListTypeToken extends TypeToken<ArrayList<com.pelvevio.ravanamooz.baseclass.BANNER>> {
    final BannerResponseListener owner;
    BannerListTypeToken(BannerResponseListener w) {
        owner = w;
    }
}
