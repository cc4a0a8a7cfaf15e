package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error of saveuserexam: dropped, so a failed save has no visible effect.
 */
class ExamErrorListener implements Response.ErrorListener {
	private final ExamQuestionActivity activity;

	ExamErrorListener(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
