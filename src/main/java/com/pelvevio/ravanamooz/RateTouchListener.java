/*
 * Maps a touch's x position on DetailBookActivity's rate bar to whole stars and consumes the
 * event. On a 500-px bar, x=260 gives (int)(5*0.52)=2, plus one, so 3.
 */
package com.pelvevio.ravanamooz;

import android.view.MotionEvent;
import android.view.View;

class RateTouchListener implements View.OnTouchListener {

	final DetailBookActivity activity;

	RateTouchListener(final DetailBookActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(final View v, final MotionEvent event) {
		int score = (int) (5.0F * (event.getX() / activity.rateBar.getWidth()));
		score = score + 1;
		activity.rateBar.setRating(score);
		return true;
	}

}
