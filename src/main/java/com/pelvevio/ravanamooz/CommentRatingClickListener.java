/*
 * Click listener for CommentActivity whose onClick has an empty body, so a click triggers no
 * action.
 */
package com.pelvevio.ravanamooz;

import android.view.View;

class CommentRatingClickListener implements View.OnClickListener {

	final CommentActivity activity;

	CommentRatingClickListener(final CommentActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
	}

}
