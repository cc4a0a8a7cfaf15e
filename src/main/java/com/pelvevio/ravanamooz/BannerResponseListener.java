/*
 * Turns a Volley JSON-array response into the shared banners list using Gson. It empties the list
 * when the result is empty or the first entry has no Title, then rebuilds the banner slider and
 * hides its progress indicator.
 */
package com.pelvevio.ravanamooz;

import org.json.JSONArray;

class BannerResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        parseBanners(response);
    }

    public void parseBanners(JSONArray response) {
        // Clearing before the reassignment also empties the previous list object for any code
        // still holding it.
        MainActivity.banners.clear();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.lang.reflect.Type type = new BannerListTypeToken(this).getType();
        MainActivity.banners = gson.fromJson(response.toString(), type);
        // A first entry without Title counts as an empty result, so a reply whose objects lack
        // that field leaves zero banners.
        if (MainActivity.banners.size() == 0 || MainActivity.banners.get(0).Title == null)
            MainActivity.banners.clear();
        MainActivity.instance.setupBanners();
        MainActivity.hideProgress(MainActivity.progressSliding);

    }
}
