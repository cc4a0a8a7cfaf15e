/*
 * Parses the profile array with Gson and stores its first entry as MainActivity.profile, but only
 * when that entry has a Name.
 */
package com.pelvevio.ravanamooz;

import java.util.ArrayList;

import org.json.JSONArray;

class ProfileResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        parseProfiles(response);
    }

    public void parseProfiles(JSONArray response) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.lang.reflect.Type type = new ProfileListTypeToken(this).getType();
        ArrayList<com.pelvevio.ravanamooz.baseclass.PROFILE> profiles = gson.fromJson(response.toString(), type);
        if (profiles.size() > 0 && profiles.get(0).Name == null) {
            profiles.clear();
        }
        // When the result is empty or was cleared above, nothing is assigned and the earlier
        // profile stays in place.
        if (profiles.size() > 0)
            MainActivity.profile = profiles.get(0);
    }
}
