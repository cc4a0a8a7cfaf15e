/*
 * Subclass that keeps the generic type ArrayList<CARD> at runtime, so getType() gives Gson the
 * full list type for a card array.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CardListTypeToken extends TypeToken<ArrayList<CARD>> {
    final CardLoadTask cardLoadTask;

    CardListTypeToken(CardLoadTask cardLoadTask) {
        this.cardLoadTask = cardLoadTask;
    }
}
