/*
 * When the exam-list request fails, only hides ExamMainDetailActivity's static exam progress bar.
 * The stored activity reference is not used here.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExamListErrorListener implements Response.ErrorListener {
    final ExamMainDetailActivity activity;

    ExamListErrorListener(final ExamMainDetailActivity examDetailActivity) {
        super();
        activity = examDetailActivity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        MainActivity.hideProgress(ExamMainDetailActivity.examProgressBar);
    }
}
