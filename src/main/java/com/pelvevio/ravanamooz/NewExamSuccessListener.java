/*
 * Parses the new-exam JSON array with Gson and makes its first exam the app-wide
 * MainActivity.currentExam, filling the activity's duration and question-count views. onResponse
 * delegates to showExamDetail, which hides the exam progress bar in both outcomes.
 */
package com.pelvevio.ravanamooz;

import android.view.View;

import com.pelvevio.ravanamooz.baseclass.EXAM;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class NewExamSuccessListener implements Response.Listener<JSONArray> {

	final ExamMainDetailActivity activity;

	NewExamSuccessListener(final ExamMainDetailActivity examDetailActivity) {
		super();
		activity = examDetailActivity;
	}

	public void showExamDetail(final JSONArray jsonData) {

		final Gson gson = new Gson();
		final Type examListType = new ExamDetailTypeToken(this).getType();
		ArrayList<EXAM> exams = gson.fromJson(jsonData.toString(), examListType);

		if (exams.size() > 0) {
			// A first exam without Text marks an empty reply, so the list is cleared.
			if (exams.get(0).Text == null) {
				exams.clear();
			}
		}

		if (exams.size() > 0) {
			MainActivity.currentExam = exams.get(0);
			activity.durationView.setText(MainActivity.currentExam._Duration);
			activity.questionCountView.setText(String.valueOf(MainActivity.currentExam.Questions
					.size()));
		} else {
			// With no exam, currentExam is reset to null and the status section is hidden, so
			// later readers of currentExam see no exam.
			MainActivity.currentExam = null;
			activity.statusSection.setVisibility(View.GONE);
		}
		// Hide the progress dialog
		MainActivity.hideProgress(ExamMainDetailActivity.examProgressBar);
	}

	@Override
	public void onResponse(final JSONArray jsonData) {
		showExamDetail(jsonData);
	}
}
