package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's purchase (see BillingClient here): a bought sku.
 */
public final class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
