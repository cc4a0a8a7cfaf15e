package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

/**
 * "Cancel" of the leave-exam dialog: only cancels the dialog, the exam goes on.
 */
class ExamCancelClickListener implements DialogInterface.OnClickListener {
	private final ExamQuestionActivity activity;

	ExamCancelClickListener(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
