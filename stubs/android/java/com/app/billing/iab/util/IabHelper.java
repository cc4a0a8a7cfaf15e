// Stand-in for the app store's in-app billing helper (IabHelper sample code), which no registry
// serves. It never talks to a store and answers "unpaid": setup succeeds, the inventory is empty,
// and the purchase flow fails. Only a test's own call to testSetPurchase makes a purchase exist,
// standing for the user paying in the store: then queryInventoryAsync reports it, the purchase
// flow for its SKU succeeds with it, and consumeAsync consumes (removes) it. Callbacks run at
// once, on the caller's thread.
package com.app.billing.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Purchases set by tests, by SKU. */
    private static final Map<String, Purchase> testPurchases = new LinkedHashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: makes {@code purchase} owned (keyed by its SKU), as if the user had bought
     * it. {@code null} clears every purchase set this way.
     */
    public static void testSetPurchase(Purchase purchase) {
        synchronized (testPurchases) {
            if (purchase == null) {
                testPurchases.clear();
            } else {
                testPurchases.put(purchase.getSku(), purchase);
            }
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        synchronized (testPurchases) {
            for (Purchase p : testPurchases.values()) {
                inv.addPurchase(p);
            }
        }
        if (listener != null) {
            listener.onQueryInventoryFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
        }
    }

    /** Succeeds with a test-set purchase of {@code sku}; else fails, "billing unavailable". */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        Purchase purchase;
        synchronized (testPurchases) {
            purchase = testPurchases.get(sku);
        }
        IabResult result = purchase != null
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable.");
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    /** No purchase flow ever starts an activity, so no result is ever handled here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed = false;
        if (purchase != null) {
            synchronized (testPurchases) {
                consumed = testPurchases.remove(purchase.getSku()) != null;
            }
        }
        IabResult result = consumed
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
        if (listener != null) {
            listener.onConsumeFinished(purchase, result);
        }
    }

    public void dispose() {
    }
}
