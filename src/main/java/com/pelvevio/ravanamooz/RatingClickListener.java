/*
 * Click listener for CommentListActivity with an empty onClick, so clicks cause no action.
 */
package com.pelvevio.ravanamooz;

import android.view.View;

class RatingClickListener implements View.OnClickListener {

	final CommentListActivity activity;

	RatingClickListener(final CommentListActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
	}

}
