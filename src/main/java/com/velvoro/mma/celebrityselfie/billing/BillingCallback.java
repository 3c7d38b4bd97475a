/*
 * Keeps BillingManager apart from whoever reacts to its results.
 */
package com.velvoro.mma.celebrityselfie.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What BillingManager reports: the purchases owned or just made, or a purchase flow that ended
 * without one.
 */
public interface BillingCallback {
    /**
     * Also called for an OK answer whose list is null.
     */
    void onCancelled();

    /**
     * Also receives the owned subscriptions once setup ends.
     */
    void onPurchasesUpdated(List<Purchase> purchases);
}
