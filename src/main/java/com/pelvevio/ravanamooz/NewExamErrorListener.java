/*
 * When the new-exam detail request fails, only hides ExamMainDetailActivity's static exam progress
 * bar. The status section and current exam stay as they were.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewExamErrorListener implements Response.ErrorListener {

	final ExamMainDetailActivity activity;

	NewExamErrorListener(final ExamMainDetailActivity examDetailActivity) {
		super();
		activity = examDetailActivity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		MainActivity.hideProgress(ExamMainDetailActivity.examProgressBar);
	}
}
