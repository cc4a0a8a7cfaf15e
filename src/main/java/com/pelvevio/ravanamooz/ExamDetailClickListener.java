package com.pelvevio.ravanamooz;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Back to exams" of the exam-finished dialog: closes the exam and reopens the exam list.
 */
class ExamDetailClickListener implements DialogInterface.OnClickListener {
	private final ExamQuestionActivity activity;

	ExamDetailClickListener(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
		activity.startActivity(new Intent(activity, ExamMainDetailActivity.class));
	}
}
