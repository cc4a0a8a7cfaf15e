/*
 * Closes the dialog at once and, 1000 ms later, runs DelayedDownloadRunnable, which receives this
 * listener and through it the activity. The Handler posts to the Looper of the thread that handles
 * the click.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

class DelayedDismissClickListener implements View.OnClickListener {


    final CardMainActivity activity;
    private final AlertDialog dialog;

    DelayedDismissClickListener(CardMainActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Handler handler = new Handler();
        handler.postDelayed(new DelayedDownloadRunnable(this), 1000);
        dialog.dismiss();
    }
}
