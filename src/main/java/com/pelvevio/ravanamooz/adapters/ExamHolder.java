/*
 * Holds the four text views of one ExamAdapter row as its tag.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.TextView;

public class ExamHolder {

	TextView numberText;

	TextView dateText;

	TextView questionCountText;

	TextView scoreText;

	public ExamHolder() {

	}
}
