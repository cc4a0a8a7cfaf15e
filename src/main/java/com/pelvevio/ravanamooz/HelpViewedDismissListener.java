/*
 * Click handler that records in the default shared preferences that help has been viewed, then
 * dismisses the held dialog.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class HelpViewedDismissListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final MainActivity activity;

    HelpViewedDismissListener(MainActivity main, AlertDialog dia) {
        activity = main;
        this.dialog = dia;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
        // commit writes synchronously, so the ishelpviewed value of 1 is saved before the dialog
        // goes away.
        prefs.edit().putInt("ishelpviewed", 1).commit();
        dialog.dismiss();
    }
}
