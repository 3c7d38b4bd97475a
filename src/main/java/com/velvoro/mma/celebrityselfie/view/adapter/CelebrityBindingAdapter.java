/*
 * Static helper that pushes a new list of link strings into a RecyclerView whose adapter is a
 * ThumbnailAdapter; any other adapter type fails the cast.
 */
package com.velvoro.mma.celebrityselfie.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.List;

/**
 * Loads data into the adapter of a list.
 */
public final class CelebrityBindingAdapter {

	//region Fields
	private static String TAG = "CelebrityDataBindingAdapter";
	//endregion

	//region Public API
	public static void setAdapterItems(RecyclerView recyclerView, List<String> items) {
		ThumbnailAdapter adapter = (ThumbnailAdapter) recyclerView.getAdapter();

		// Items passed while the view has no adapter are logged and dropped, not kept for later.
		if (adapter != null) {
			Log.d(TAG, "Adapter not null list: " + items.size());
			adapter.replaceData(items);
		} else {
			Log.d(TAG, "Adapter  null ");
		}
	}
	//endregion

}
