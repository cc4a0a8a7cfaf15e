/*
 * Replaces the shared subCities list with the Gson-parsed response, leaving it empty when nothing
 * came back or the first entry has no Title. No screen is refreshed here.
 */
package com.pelvevio.ravanamooz;

import java.lang.reflect.Type;

import org.json.JSONArray;

class SubCityResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        parseSubCities(response);
    }

    public void parseSubCities(JSONArray response) {
        // Clearing first also empties the old list object for any other holder of it.
        MainActivity.subCities.clear();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type type = new SubCityListTypeToken(this).getType();
        MainActivity.subCities = gson.fromJson(response.toString(), type);
        if (MainActivity.subCities.size() == 0 || MainActivity.subCities.get(0).Title == null)
            MainActivity.subCities.clear();
    }
}
