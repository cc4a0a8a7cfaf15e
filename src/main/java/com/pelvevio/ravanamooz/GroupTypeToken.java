/*
 * Gson type token for ArrayList<GROUP>, so a JSON array can be read into a typed list; the owner
 * field is only stored.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.GROUP;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GroupTypeToken extends TypeToken<ArrayList<GROUP>> {
	final GroupResponseListener owner;

	GroupTypeToken(final GroupResponseListener owner) {
		this.owner = owner;
	}
}
