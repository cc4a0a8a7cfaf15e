/*
 * On confirmation, this logs the session out, clears stored user data and closes both the calling
 * activity and the main activity.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogConfirmListener implements  DialogInterface.OnClickListener {
    private final Activity activity;
    ExitDialogConfirmListener(Activity activity) {
        this.activity =activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        MainActivity.session.logout();
        MainActivity.clearUserData();
        // The caller closes first and the main instance second, so neither screen remains after
        // logout.
        MainActivity.closeActivity(activity);
        MainActivity.closeActivity(MainActivity.instance);

    }
}
