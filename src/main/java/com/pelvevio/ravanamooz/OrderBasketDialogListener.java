/*
 * Dialog confirmation that finishes the current activity and opens the order-basket screen.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class OrderBasketDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    OrderBasketDialogListener(Activity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // finish only schedules the close, so startActivity on the same activity still works on
        // the next line.
        activity.finish();
        Intent orderIntent = new Intent(activity, OrderBasketActivity.class);
        activity.startActivity(orderIntent);
    }
}
