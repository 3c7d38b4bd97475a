/*
 * Runnable, posted by PurchaseUpdateListener, that builds a fresh subscription dialog and stores
 * it in the static MainActivity.subscribeDialog. It wires the dialog's buy, close and background
 * views to their click handlers, starts a pulsing animation on the buy button and shows the
 * dialog.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

final class ShowSubscriptionDialog implements Runnable {

	//region Fields
	private PurchaseUpdateListener listener;
	//endregion

	//region Constructor
	ShowSubscriptionDialog(PurchaseUpdateListener listener) {
		this.listener = listener;
	}
	//endregion

	//region Implementations
	@Override
	public final void run() {
		MainActivity activity = listener.activity;
		View v = LayoutInflater.from(activity).inflate(R.layout.activity_subscription, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		Button buyBtn = v.findViewById(R.id.buy_button);
		ImageButton dismissFake = v.findViewById(R.id.close_button);
		RelativeLayout parent = v.findViewById(R.id.subs_root);

		builder.setView(v);
		// Assigned before any listener is set, because the click handlers dismiss whatever
		// MainActivity.subscribeDialog holds when they run; each run replaces the previous
		// reference.
		MainActivity.subscribeDialog = builder.create();

		parent.setOnClickListener(new SubscribeClickListener(activity));

		buyBtn.setOnClickListener(new PurchaseClickListener(activity));

		dismissFake.setOnClickListener(new DismissClickListener(activity));

		Animation pulse = AnimationUtils.loadAnimation(activity, R.anim.scale_animation);
		// INFINITE with REVERSE plays the scale forward and then backward without end, so the
		// button keeps pulsing while it is on screen.
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setInterpolator(new LinearInterpolator());

		buyBtn.startAnimation(pulse);
		MainActivity.subscribeDialog.getWindow().setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_circular_bg));

		if (!MainActivity.subscribeDialog.isShowing()) {
			MainActivity.subscribeDialog.show();
		}
		// With cancelling off, back presses and taps outside do nothing, so only the wired views
		// close the dialog.
		MainActivity.subscribeDialog.setCancelable(false);
	}
	//endregion

}
