package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures are ignored; no dialog appears and the review screen stays open.
 */
class ReviewErrorListener implements Response.ErrorListener {
    final ReviewActivity activity;

    ReviewErrorListener(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
