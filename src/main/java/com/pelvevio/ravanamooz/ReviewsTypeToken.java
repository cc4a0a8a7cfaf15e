/*
 * Subclassing TypeToken keeps ArrayList<REVIEW> visible to Gson at runtime.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ReviewsTypeToken extends TypeToken<ArrayList<REVIEW>>
{
}
