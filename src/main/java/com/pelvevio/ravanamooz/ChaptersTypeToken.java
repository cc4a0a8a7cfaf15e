/*
 * Subclassing TypeToken keeps ArrayList<CHAPTER> visible to Gson at runtime.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CHAPTER;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ChaptersTypeToken extends TypeToken<ArrayList<CHAPTER>>
{
}
