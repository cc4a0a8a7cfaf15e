package com.pelvevio.ravanamooz;

import android.util.Log;

import com.app.billing.iab.util.IabHelper;
import com.app.billing.iab.util.IabResult;

/**
 * When billing is set up, asks for the purchases the user owns, so an earlier purchase of
 * BazarDialog.skuId that was never consumed is consumed and reported now.
 */
class BazarSetupListener implements IabHelper.OnIabSetupFinishedListener {

	final BazarDialog dialog;

	BazarSetupListener(final BazarDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onIabSetupFinished(final IabResult result) {
		if (!result.isSuccess()) {
			Log.d(BazarDialog.TAG, "Problem setting up In-app Billing: " + result);
			return;
		}
		if (dialog.billingHelper == null) {
			return;
		}
		dialog.billingHelper.queryInventoryAsync(new QueryInventoryListenerImpl(dialog));
	}
}
