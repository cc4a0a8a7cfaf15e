/*
 * Volley error callback whose handler has an empty body, so any VolleyError passed to it is
 * dropped silently.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GenericErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
