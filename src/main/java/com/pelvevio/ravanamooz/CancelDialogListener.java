/*
 * Button handler that cancels the dialog it belongs to; cancel() also dismisses it and runs any
 * cancel listener registered on that dialog.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final CardMainActivity activity;

    CancelDialogListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
