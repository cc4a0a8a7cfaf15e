package com.pelvevio.ravanamooz;

import android.view.MotionEvent;
import android.view.View;

/**
 * Maps touch x-coordinate on the rating bar to a five-star rating.
 */
class CardRatingTouchListener implements View.OnTouchListener {

	final CardMainActivity activity;

	CardRatingTouchListener(CardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Truncation gives the stars, e.g. x 250 on a 500-wide bar gives 2.5, which becomes 2 and
		// then 3 stars.
		int rating = (int) ((event.getX() / activity.itemRate.getWidth()) * 5.0f) + 1;
		activity.itemRate.setRating(rating);
		// Returning true consumes the touch, so the bar's own touch handling does not run.
		return true;
	}
}
