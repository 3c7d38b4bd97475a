// Stand-in (stubs/) for the Play billing library's purchase: the app store can't be had here.
package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's purchase (see BillingClient here): a bought sku.
 */
public final class Purchase {
    private final String sku;

    /**
     * Built from a sku alone, unlike the Play library's Purchase, which is built from the order's
     * JSON and signature.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
