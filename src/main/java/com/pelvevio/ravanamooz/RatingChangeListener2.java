package com.pelvevio.ravanamooz;

import android.widget.RatingBar;

/**
 * Passes the rounded rating to MainActivity.saveRate.
 */
class RatingChangeListener2 implements RatingBar.OnRatingBarChangeListener {

	final CardMainActivity activity;

	RatingChangeListener2(CardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// fromUser is not checked, so setRating from RatingTouchListener2 also saves. Math.round
		// turns 2.5 into 3.
		MainActivity.saveRate(Math.round(rating));
	}
}
