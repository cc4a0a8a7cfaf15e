/*
 * Click handler that dismisses the AlertDialog it was built with; dismiss() closes the dialog
 * without running its cancel listener.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final CardMainActivity activity;
    private final AlertDialog dialog;

    DismissDialogListener(CardMainActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
