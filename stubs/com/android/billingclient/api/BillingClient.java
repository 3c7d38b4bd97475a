// Stand-in (stubs/) for the Play billing client: the app store can't be had here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play billing client: the app store's billing service can't be had here. It
 * answers unpaid: it owns no purchase, and every purchase flow ends as one the user backed out of.
 * Only a test's own call to setOwnedPurchasesForTest gives it an owned purchase. Its answers come
 * later on the main thread, as the store's do.
 */
public final class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private static List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests alone: what the store says is owned from now on.
     */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        ownedPurchases = new ArrayList<>(purchases);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always reports OK at once and connects to nothing, unlike the Play library, which binds
        // to the store's service and can report failure.
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public List<Purchase> queryPurchases(String skuType) {
        return new ArrayList<>(ownedPurchases);
    }

    public void launchBillingFlow(Activity activity, String sku, String skuType) {
        // Shows no purchase screen and always ends as user-cancelled with null purchases, unlike
        // the Play library.
        handler.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
    }
}
