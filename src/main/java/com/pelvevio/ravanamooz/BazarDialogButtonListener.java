/*
 * Starts an in-app purchase when a dialog button is tapped. It passes BazarDialog's static
 * activity, SKU and request code, along with the dialog's billing helper, purchase listener and
 * payload, and any exception is caught.
 */
package com.pelvevio.ravanamooz;

import android.view.View;

class BazarDialogButtonListener implements View.OnClickListener {

    final BazarDialog dialog;

    BazarDialogButtonListener(BazarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try{

            dialog.billingHelper.launchPurchaseFlow(BazarDialog.currentActivity, BazarDialog.skuId, BazarDialog.requestCode, dialog.purchaseListener, dialog.payload);

        }catch (Exception ex){
            ex.getMessage();
        }
    }
}
