/*
 * Dialog button listener that keeps the CardMainActivity it was built for; its onClick body is
 * empty, so a click on any button changes no state.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class CardMainDialogListener implements DialogInterface.OnClickListener {
    final CardMainActivity activity;

    CardMainDialogListener(CardMainActivity cardMainActivity) {
        activity = cardMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
