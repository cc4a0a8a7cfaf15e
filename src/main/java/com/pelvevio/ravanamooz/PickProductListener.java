/*
 * Dialog button handler that only cancels its dialog; no product state changes.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class PickProductListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
