/*
 * Captures ArrayList<EXAM> as a runtime Type so NewExamSuccessListener can have Gson parse an
 * exam-detail JSON array.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.EXAM;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ExamDetailTypeToken extends TypeToken<ArrayList<EXAM>> {

	final NewExamSuccessListener listener;

	ExamDetailTypeToken(final NewExamSuccessListener listener) {
		super();
		this.listener = listener;
	}

}
