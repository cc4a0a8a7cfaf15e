/*
 * Volley error callback with an empty body, so a failed request changes nothing.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.VolleyError;

class SubCityErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
