/*
 * Click handler that launches the help screen from the held activity and then dismisses the dialog
 * it is attached to.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class OpenHelpClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final AlertDialog dialog;

    OpenHelpClickListener(MainActivity main, AlertDialog dia) {
        activity = main;
        this.dialog = dia;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
        // The dialog is dismissed after startActivity, so it closes once the help screen has been
        // requested.
        dialog.dismiss();
    }

}
