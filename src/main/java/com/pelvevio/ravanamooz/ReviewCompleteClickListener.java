/*
 * Button of the end-of-review dialog: closes the review activity held by the response listener and
 * opens CardMainActivity, using ReviewActivity.instance as the intent's context.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;
import android.content.Intent;

class ReviewCompleteClickListener implements DialogInterface.OnClickListener {
    final ReviewResponseListener listener;

    ReviewCompleteClickListener(ReviewResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.finish();
        this.listener.activity.startActivity(new Intent(ReviewActivity.instance, CardMainActivity.class));
    }
}
