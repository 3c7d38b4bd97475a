/*
 * Billing callback that turns purchase results into the shared premium flag. It then either hides
 * the subscription dialog or schedules it to appear. A cancelled flow finishes the activity.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.velvoro.mma.celebrityselfie.billing.BillingCallback;

import java.util.List;

final class PurchaseUpdateListener implements BillingCallback {

	//region Fields
	final MainActivity activity;
	//endregion

	//region Constructor
	PurchaseUpdateListener(MainActivity activity) {
		this.activity = activity;
	}
	//endregion

	//region Events
	@Override
	public final void onCancelled() {
		activity.finish();
	}

	@Override
	public final void onPurchasesUpdated(List<Purchase> purchases) {

		// Only ever sets the flag to true, so an empty list or a list with no matching product
		// leaves the earlier value unchanged.
		for (Purchase purchase : purchases) {
			switch (purchase.getSku()) {
				case "com.selfiehollywwoodsub":
					Log.d(activity.TAG, "You are Premium! Congratulations!!!");
					MainActivity.isActive = true;
					break;
			}
		}

		if (MainActivity.isActive) {
			if (MainActivity.subscribeDialog != null && MainActivity.subscribeDialog.isShowing()) {
				MainActivity.subscribeDialog.dismiss();
			}
		} else {
			// new Handler() posts to the calling thread's looper, so the dialog is built there
			// 2500 ms later.
			new Handler().postDelayed(new ShowSubscriptionDialog(this), 2500);
		}
	}
	//endregion
}
