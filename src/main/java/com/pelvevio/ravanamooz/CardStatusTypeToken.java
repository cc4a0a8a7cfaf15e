package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARDSTATUS;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures the list type used to deserialize flashcard status responses.
 */
class CardStatusTypeToken extends TypeToken<ArrayList<FLASHCARDSTATUS>> {
    /**
     * Holds the listener that created it. The captured list type does not depend on this field.
     */
    final CardStatusListener listener;

    CardStatusTypeToken(CardStatusListener cardStatusListener) {
        listener = cardStatusListener;
    }
}
