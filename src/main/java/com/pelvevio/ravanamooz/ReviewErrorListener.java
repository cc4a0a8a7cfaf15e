package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failure is reported with a message; the review screen stays open.
 */
class ReviewErrorListener implements Response.ErrorListener {
    final ReviewActivity activity;

    ReviewErrorListener(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        baseclass.MessageDialog.show(activity, "با خطا مواجه شد", true);
    }
}
