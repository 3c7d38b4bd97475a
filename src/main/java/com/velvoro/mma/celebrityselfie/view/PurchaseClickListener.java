/*
 * Click handler that starts the billing purchase flow for the same subscription product id that
 * PurchaseUpdateListener checks for, then closes the shared subscription dialog.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {

	//region Fields
	private MainActivity activity;
	//endregion

	//region Constructor
	PurchaseClickListener(MainActivity activity) {
		this.activity = activity;
	}
	//endregion

	//region Events
	@Override
	public final void onClick(View v) {
		activity.subscriptionManager.initiatePurchaseFlow("com.selfiehollywwoodsub", "subs");
		MainActivity.subscribeDialog.dismiss();
	}
	//endregion

}
