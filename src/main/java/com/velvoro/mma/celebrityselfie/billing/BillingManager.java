/*
 * Builds a BillingClient from the activity, with this object as the purchase listener, and starts
 * connecting in the constructor. Both answers reach the one BillingCallback: the answer to setup
 * and the answer to each purchase flow.
 */
package com.velvoro.mma.celebrityselfie.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Connects to the billing client when made and hands the owned subscriptions to the callback. Its
 * purchase flow hands a finished purchase to onPurchasesUpdated, and a flow that ends without one
 * to onCancelled.
 */
public class BillingManager implements BillingClient.BillingClientStateListener, BillingClient.PurchasesUpdatedListener {
    private final BillingCallback callback;
    private final Activity activity;
    private final BillingClient billingClient;

    public BillingManager(BillingCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
        // The client reports each purchase flow back to this object's two-argument
        // onPurchasesUpdated.
        billingClient = new BillingClient(activity, this);
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // Whatever the answer, the callback hears what is owned, so an unreachable store counts
        // as unpaid.
        callback.onPurchasesUpdated(billingClient.queryPurchases(BillingClient.SkuType.SUBS));
    }

    /**
     * skuId and billingType are passed through unchanged. The outcome arrives later, through
     * onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        billingClient.launchBillingFlow(activity, skuId, billingType);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK answer without a list counts as a cancel, so this method never hands the callback
        // a null list.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            callback.onPurchasesUpdated(purchases);
        } else {
            callback.onCancelled();
        }
    }
}
