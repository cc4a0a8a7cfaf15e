/*
 * Subclassing TypeToken keeps ArrayList<FLASHCARD> visible to Gson at runtime.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FlashcardsTypeToken extends TypeToken<ArrayList<FLASHCARD>>
{
}
