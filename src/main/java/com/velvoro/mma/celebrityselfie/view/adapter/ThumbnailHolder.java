/*
 * Cell holder that keeps the thumbnail ImageView and turns a tap anywhere on the cell into an
 * onItemClick call with that cell's current link.
 */
package com.velvoro.mma.celebrityselfie.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

/**
 * Child list cell holder that handles child views initialization.
 */
public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	//region Fields
	ImageView thumbnail;
	private ThumbnailAdapter adapter;
	//endregion

	//region Constructor
	ThumbnailHolder(ThumbnailAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.thumbnail = view.findViewById(R.id.image_thumbnail);

		view.setOnClickListener(this);
	}
	//endregion

	//region Implementation
	@Override
	public final void onClick(View v) {
		Log.d(ThumbnailAdapter.TAG, "Clisk from adapter" + getAdapterPosition());
		// A tap during a data change or layout pass has no adapter position.
		if (adapter.itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
			// The link is read from the adapter's list at tap time, so after replaceData it comes
			// from the new list at the same position.
			adapter.itemClickListener.onItemClick(v, adapter.items.get(getAdapterPosition()));
		}
	}
	//endregion

}
