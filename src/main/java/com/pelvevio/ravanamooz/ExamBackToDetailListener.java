package com.pelvevio.ravanamooz;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Exit" of the leave-exam dialog and "Back to exams" of the exam-finished dialog: closes the exam
 * and reopens the exam list, as btnBack does.
 */
class ExamBackToDetailListener implements DialogInterface.OnClickListener {
	private final ExamQuestionActivity activity;

	ExamBackToDetailListener(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
		activity.startActivity(new Intent(activity, ExamMainDetailActivity.class));
	}
}
