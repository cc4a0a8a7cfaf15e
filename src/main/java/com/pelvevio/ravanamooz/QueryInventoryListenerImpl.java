package com.pelvevio.ravanamooz;

import android.util.Log;

import com.app.billing.iab.util.IabResult;
import com.app.billing.iab.util.Inventory;
import com.app.billing.iab.util.IabHelper.QueryInventoryFinishedListener;

/**
 * Receives the billing inventory query result for BazarDialog.skuId.
 */
class QueryInventoryListenerImpl implements QueryInventoryFinishedListener {

	final BazarDialog dialog;

	QueryInventoryListenerImpl(final BazarDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Listener that's called when we finish querying the items we own
	 */
	public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
		Log.d(BazarDialog.TAG, "Query inventory finished.");

		// Is it a failure?
		if (result.isFailure()) {
			// On failure isSetupDone keeps its earlier value and nothing is consumed.
			Log.d(BazarDialog.TAG, "Failed to query inventory: " + result);
			return;
		} else {
			Log.d(BazarDialog.TAG, "Query inventory was successful.");
		}

		// Do we have the premium upgrade?
		dialog.isSetupDone = inventory.hasPurchase(BazarDialog.skuId);

		// Consume the purchased product

		if (dialog.isSetupDone) {
			// Here isSetupDone means the SKU is owned. Only then is its purchase passed on for
			// consuming.
			dialog.consumePurchase(inventory.getPurchase(BazarDialog.skuId));
		}

		Log.d(BazarDialog.TAG, "User is " + (dialog.isSetupDone ? "PREMIUM" : "NOT PREMIUM"));

		Log.d(BazarDialog.TAG, "Initial inventory query finished; enabling main UI.");
	}

}
