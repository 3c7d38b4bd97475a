/*
 * Receives the tapped cell's view and the link string of its item.
 */
package com.velvoro.mma.celebrityselfie.view.adapter;

import android.view.View;

public interface ItemClickListener {
	//region Public API
	void onItemClick(View view, String link);
	//endregion

}
