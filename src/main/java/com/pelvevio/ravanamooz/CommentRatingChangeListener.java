/*
 * Forwards every rating change on a comment screen's RatingBar to MainActivity.saveRate, including
 * changes set from code. The float stars are rounded to the nearest whole number, so 3.5 becomes
 * 4.
 */
package com.pelvevio.ravanamooz;

import android.widget.RatingBar;

class CommentRatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	final CommentActivity activity;

	CommentRatingChangeListener(final CommentActivity activity) {
		this.activity = activity;
	}

	public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
		MainActivity.saveRate(Math.round(rating));
	}

}
