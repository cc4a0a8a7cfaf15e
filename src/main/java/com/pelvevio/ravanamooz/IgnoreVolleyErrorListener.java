/*
 * Volley error callback with an empty body; errors from the request are dropped silently.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.VolleyError;

class IgnoreVolleyErrorListener implements com.android.volley.Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
