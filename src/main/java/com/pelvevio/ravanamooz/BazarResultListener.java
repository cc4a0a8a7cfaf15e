package com.pelvevio.ravanamooz;

import android.util.Log;

class BazarResultListener implements com.app.billing.iab.util.IabHelper.OnConsumeFinishedListener {
    private final com.app.billing.iab.util.Purchase request;
    final BazarDialog dialog;

    BazarResultListener(BazarDialog b, com.app.billing.iab.util.Purchase r) {
        dialog = b;
        request = r;
    }

    @Override
    public void onConsumeFinished(com.app.billing.iab.util.Purchase purchase, com.app.billing.iab.util.IabResult result) {
        // When isSuccess() is true, the request given at construction is sent, not the purchase argument;
        // logging runs either way.
        if (result.isSuccess()) {
            BazarDialog.sendPurchaseToServer(request);
        }
        Log.d(BazarDialog.TAG, "NATIJE masraf: " + result.getMessage() + result.getResponse());
    }
}
