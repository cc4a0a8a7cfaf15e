/*
 * When a Volley request fails, this hides the shared loading dialog so the user is not left
 * waiting.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.VolleyError;

class HideProgressErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        MainActivity.loadingDialog.hide();
    }
}
