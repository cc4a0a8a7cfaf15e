/*
 * Button handler that takes no action and leaves the dialog to close through the default button
 * behavior.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final CardMainActivity activity;


    NoOpDialogListener(CardMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
