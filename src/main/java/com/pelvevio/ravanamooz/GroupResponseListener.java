/*
 * Fills the profile screen's group spinner from a server JSON array. Gson turns the array into the
 * shared group list. Each title is appended to the profile screen's title list. The spinner is
 * then set to the group whose ID matches the profile's group.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.adapters.StringSpinnerAdapter;
import com.android.volley.Response;

import java.lang.reflect.Type;

import org.json.JSONArray;

class GroupResponseListener implements Response.Listener<JSONArray> {
	@Override
	public void onResponse(final JSONArray response) {
		this.handleResponse(response);
	}

	public void handleResponse(final JSONArray response) {
		MainActivity.groups.clear();
		final com.google.gson.Gson g = new com.google.gson.Gson();
		// The TypeToken subclass keeps the generic element type, so Gson builds a list of GROUP
		// objects rather than untyped maps.
		final Type assetType = new GroupTypeToken(this).getType();
		MainActivity.groups = g.fromJson(response.toString(),
				assetType);
		// Stays 0 when no group matches, so the first entry is selected; if IDs repeat, the last
		// match wins.
		int selectedGroup = 0;
		// A reply holding a single entry with no title is treated as empty, so no titles are
		// added.
		if (MainActivity.groups.size() == 1
				&& MainActivity.groups.get(0).Title == null) {
			MainActivity.groups.clear();
		}
		for (int i = 0; i < MainActivity.groups.size(); i++) {
			// Titles are appended, not replaced, so groupTitles keeps whatever it held before this
			// call.
			ProfileInformationActivity.groupTitles
					.add(MainActivity.groups.get(i).Title);
			if (MainActivity.profile.Groupid == MainActivity.groups.get(i).ID) {
				selectedGroup = i;
			}
		}
		final StringSpinnerAdapter groupAdaptor = new StringSpinnerAdapter(
				ProfileInformationActivity.layoutInflater,
				ProfileInformationActivity.groupTitles);
		ProfileInformationActivity.groupSpinner.setAdapter(groupAdaptor);
		ProfileInformationActivity.groupSpinner.setSelection(selectedGroup,
				true);
	}
}
