/*
 * Replaces the shared cities list with the Gson-parsed response and empties it when the result is
 * empty or the first city lacks a Title. It then rebuilds the banner slider.
 */
package com.pelvevio.ravanamooz;

import org.json.JSONArray;

class CityResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        parseCities(response);
    }

    public void parseCities(JSONArray response) {
        // Clearing first also empties the old list object for any other holder of it.
        MainActivity.cities.clear();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.lang.reflect.Type type = new CityListTypeToken(this).getType();
        MainActivity.cities = gson.fromJson(response.toString(), type);
        if (MainActivity.cities.size() == 0 || MainActivity.cities.get(0).Title == null)
            MainActivity.cities.clear();
        MainActivity.instance.setupBanners(); // setup slider after city initialized

    }
}
