// Stand-in for the app store's in-app billing helper (IabHelper sample code), which no registry
// serves. One purchase of one SKU. Nothing in the stand-in makes one: only a test builds one and
// hands it to IabHelper.testSetPurchase.
package com.app.billing.iab.util;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String token;
    private final String developerPayload;

    public Purchase(String sku, String orderId, String token, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ", orderId:" + orderId + ", token:" + token + ")";
    }
}
