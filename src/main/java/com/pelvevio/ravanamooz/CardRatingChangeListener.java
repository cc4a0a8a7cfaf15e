package com.pelvevio.ravanamooz;

import android.widget.RatingBar;

/**
 * Passes the rounded rating to MainActivity.saveRate.
 */
class CardRatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	final CardMainActivity activity;

	CardRatingChangeListener(CardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// fromUser is not checked, so setRating from CardRatingTouchListener also saves. Math.round
		// turns 2.5 into 3.
		MainActivity.saveRate(Math.round(rating));
	}
}
