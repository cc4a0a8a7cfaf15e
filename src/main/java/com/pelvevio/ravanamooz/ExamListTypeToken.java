/*
 * Captures ArrayList<EXAM> as a runtime Type for Gson. ExamListSuccessListener builds one with
 * itself and reads getType() to parse the exam list.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.EXAM;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ExamListTypeToken extends TypeToken<ArrayList<EXAM>> {

	final ExamListSuccessListener listener;

	ExamListTypeToken(final ExamListSuccessListener examListSuccessListener) {
		super();
		listener = examListSuccessListener;
	}

}
