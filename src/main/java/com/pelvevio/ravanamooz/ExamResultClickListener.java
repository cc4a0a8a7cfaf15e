package com.pelvevio.ravanamooz;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "View result" of the exam-finished dialog: closes the exam and opens ResultActivity, which
 * shows the counts kept in MainActivity.currentExam.
 */
class ExamResultClickListener implements DialogInterface.OnClickListener {
	private final ExamQuestionActivity activity;

	ExamResultClickListener(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
		activity.startActivity(new Intent(activity, ResultActivity.class));
	}
}
