/*
 * Subclass that keeps the generic type ArrayList<CHAPTER> at runtime, so getType() gives Gson the
 * full list type for a chapter array.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CHAPTER;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ChapterListTypeToken extends TypeToken<ArrayList<CHAPTER>> {
    final ChapterListListener listener;

    ChapterListTypeToken(ChapterListListener listener) {
        this.listener = listener;
    }
}
