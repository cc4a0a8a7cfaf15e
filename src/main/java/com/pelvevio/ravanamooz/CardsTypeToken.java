/*
 * Subclassing TypeToken keeps ArrayList<CARD> visible to Gson at runtime.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CardsTypeToken extends TypeToken<ArrayList<CARD>>
{
}
