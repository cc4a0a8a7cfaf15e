/*
 * Volley success listener that reads the "Success" boolean from the first object of the response
 * array. A JSONException, such as from an empty array or a missing key, is caught and printed.
 */
package com.pelvevio.ravanamooz;

import org.json.JSONArray;
import org.json.JSONException;

class SuccessResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray jsonData) {
        checkSuccess(jsonData);
    }

    public void checkSuccess(JSONArray jsonData)
    {
        try {
            boolean result = jsonData.getJSONObject(0).getBoolean("Success");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
