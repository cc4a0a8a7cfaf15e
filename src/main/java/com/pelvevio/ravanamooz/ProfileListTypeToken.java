/*
 * Gson type token that captures ArrayList of PROFILE for typed deserialization; owner holds the
 * listener that created it.
 */
package com.pelvevio.ravanamooz;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ProfileListTypeToken extends TypeToken<ArrayList<com.pelvevio.ravanamooz.baseclass.PROFILE>> {
    final ProfileResponseListener owner;
    ProfileListTypeToken(ProfileResponseListener p) {
        owner = p;
    }
}
