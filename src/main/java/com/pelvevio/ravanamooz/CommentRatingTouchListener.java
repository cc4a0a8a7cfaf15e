/*
 * Maps a touch's x position on CommentActivity's rating bar to whole stars and consumes the event.
 * On a 400-px bar, x=130 gives (int)(5*0.325)=1, plus one, so 2.
 */
package com.pelvevio.ravanamooz;

import android.view.MotionEvent;
import android.view.View;

class CommentRatingTouchListener implements View.OnTouchListener {

	final CommentActivity activity;

	CommentRatingTouchListener(final CommentActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(final View v, final MotionEvent event) {
		int score = (int) (5.0F * (event.getX() / activity.ratingBar.getWidth()));
		score = score + 1;
		activity.ratingBar.setRating(score);
		return true;
	}

}
