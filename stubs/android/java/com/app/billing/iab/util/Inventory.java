// Stand-in for the app store's in-app billing helper (IabHelper sample code), which no registry
// serves. The purchases owned, by SKU. The stand-in's inventory is empty unless a test set a
// purchase with IabHelper.testSetPurchase.
package com.app.billing.iab.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
