/*
 * Click handler that closes the shared subscription dialog and then finishes the activity it was
 * given, which ends that screen.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	//region Fields
	private MainActivity activity;
	//endregion

	//region Constructor
	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}
	//endregion

	//region Events
	@Override
	public final void onClick(View v) {
		MainActivity.subscribeDialog.dismiss();
		activity.finish();
	}
	//endregion

}
