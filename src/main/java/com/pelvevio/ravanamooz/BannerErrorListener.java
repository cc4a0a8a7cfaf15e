/*
 * When a banner request fails, this hides the sliding-banner progress indicator so the loading
 * state ends.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.VolleyError;

class BannerErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        MainActivity.hideProgress(MainActivity.progressSliding);
    }
}
