package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.GROUP;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

/**
 * Fills MainActivity.groups from the grouplist reply, then lets GroupActivity.loadGroupList bind
 * the cached list and hide the progress bar.
 */
class GroupsResponseListener implements Response.Listener<JSONArray> {
	@Override
	public void onResponse(final JSONArray response) {
		final Gson g = new Gson();
		final Type groupType = new GroupsTypeToken().getType();
		MainActivity.groups = g.fromJson(response.toString(), groupType);
		// A first item without Title marks an empty result.
		if (MainActivity.groups.size() == 1
				&& MainActivity.groups.get(0).Title == null) {
			MainActivity.groups.clear();
		}
		// Placeholder item for an empty list; GroupAdapter shows it as "nothing to show"
		if (MainActivity.groups.size() == 0) {
			final GROUP nullItem = new GROUP();
			nullItem.ID = -1;
			MainActivity.groups.add(nullItem);
		}
		GroupActivity.loadGroupList();
	}
}
