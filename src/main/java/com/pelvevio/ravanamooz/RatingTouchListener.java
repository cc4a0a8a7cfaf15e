/*
 * Maps a touch's x position on CommentListActivity's itemRating bar to whole stars and consumes
 * the event. At x=90 on a 300-px bar, (int)(1.5)=1, plus one, gives 2.
 */
package com.pelvevio.ravanamooz;

import android.view.MotionEvent;
import android.view.View;

class RatingTouchListener implements View.OnTouchListener {

	final CommentListActivity activity;

	RatingTouchListener(final CommentListActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(final View v, final MotionEvent event) {
		int score = (int) (5.0F * (event.getX() / activity.itemRating.getWidth()));
		score = score + 1;
		activity.itemRating.setRating(score);
		return true;
	}

}
