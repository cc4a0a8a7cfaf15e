/*
 * Leaves the review screen for CardMainActivity: finishes the activity first, then starts the new
 * one with the static ReviewActivity.instance as context.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;
import android.content.Intent;

class ReviewExitClickListener implements DialogInterface.OnClickListener {
    final ReviewActivity activity;

    ReviewExitClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        activity.startActivity(new Intent(ReviewActivity.instance, CardMainActivity.class));
    }
}
