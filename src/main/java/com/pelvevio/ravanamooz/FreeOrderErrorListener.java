/*
 * Error handler for free-order requests whose body is empty, so a failed request shows nothing.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FreeOrderErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(final VolleyError error) {
    }

}
