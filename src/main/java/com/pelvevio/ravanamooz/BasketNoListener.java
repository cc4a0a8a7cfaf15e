/*
 * Dialog button handler that only cancels its dialog and leaves both baskets untouched.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class BasketNoListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
