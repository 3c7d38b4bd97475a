/*
 * Starts the subscription purchase flow for one fixed product of type "subs" through the
 * activity's BillingManager, then dismisses the static subscribe dialog, which must already be
 * set.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.view.View;

final class SubscribeClickListener implements View.OnClickListener {
    private MainActivity mainActivity;

    SubscribeClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.subscriptionManager.initiatePurchaseFlow("com.selfiehollywwoodsub", "subs");
        MainActivity.subscribeDialog.dismiss();
    }
}
