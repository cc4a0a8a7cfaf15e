/*
 * On a Volley error this hides the progressUserList indicator, and the failure itself is not
 * reported.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.VolleyError;

class ProductsErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        MainActivity.hideProgress(MainActivity.progressUserList);
    }
}
