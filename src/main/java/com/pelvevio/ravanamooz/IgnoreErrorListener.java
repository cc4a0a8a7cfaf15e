/*
 * Volley error callback that discards every error, so a failed request triggers no reaction.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.VolleyError;

class IgnoreErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        //to do nothing
    }
}
