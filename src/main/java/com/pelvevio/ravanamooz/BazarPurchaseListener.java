package com.pelvevio.ravanamooz;

import android.util.Log;

import com.app.billing.iab.util.IabHelper;
import com.app.billing.iab.util.IabResult;
import com.app.billing.iab.util.Purchase;

import baseclass.MessageDialog;

/**
 * Result of the store's purchase flow: a purchase of BazarDialog.skuId is consumed (and then
 * reported to the server); a failure is shown and nothing else changes.
 */
class BazarPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {

	final BazarDialog dialog;

	BazarPurchaseListener(final BazarDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
		Log.d(BazarDialog.TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		if (result.isFailure()) {
			MessageDialog.show(BazarDialog.appContext, "با خطا مواجه شد", false);
			return;
		}
		if (purchase != null && BazarDialog.skuId.equals(purchase.getSku())) {
			dialog.consumePurchase(purchase);
		}
	}
}
