package com.pelvevio.ravanamooz;

import com.android.volley.Response;

import org.json.JSONArray;

/**
 * Reply to saveuserexam. Shows nothing: the exam-finished dialog is shown right after the request
 * is sent.
 */
class ExamAnswerResponseListener implements Response.Listener<JSONArray> {
	private final ExamQuestionActivity activity;

	ExamAnswerResponseListener(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONArray response) {
	}
}
