/*
 * Sends every rating change on CommentListActivity's bar to MainActivity.saveRate, rounded to
 * whole stars, including changes set from code.
 */
package com.pelvevio.ravanamooz;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	final CommentListActivity activity;

	RatingChangeListener(final CommentListActivity activity) {
		this.activity = activity;
	}

	public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
		MainActivity.saveRate(Math.round(rating));
	}

}
