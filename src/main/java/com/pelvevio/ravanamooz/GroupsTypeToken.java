/*
 * Subclassing TypeToken keeps ArrayList<GROUP> visible to Gson at runtime.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.GROUP;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GroupsTypeToken extends TypeToken<ArrayList<GROUP>>
{
}
