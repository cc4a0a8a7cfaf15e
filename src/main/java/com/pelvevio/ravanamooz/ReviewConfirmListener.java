/*
 * Confirm handler that reloads reviews with "true". It uses the static loadReviewCards for an
 * offline flashcard and the activity's loadTodayReviews otherwise.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class ReviewConfirmListener implements DialogInterface.OnClickListener {

    final CardMainActivity activity;

    ReviewConfirmListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MainActivity.selectedFlashCard._Offline) {
            CardMainActivity.loadReviewCards("true");
        } else {
            activity.loadTodayReviews("true");
        }
    }
}
