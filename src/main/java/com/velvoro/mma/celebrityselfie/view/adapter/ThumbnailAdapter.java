/*
 * RecyclerView adapter that shows one thumbnail per link string. To bind a cell it first looks for
 * a cached file in the app's internal files directory and decodes it. If there is no file, it
 * starts a ThumbnailDownloadTask to save a sized copy there and meanwhile shows the link through
 * Glide. ThumbnailHolder reads the package-private fields to handle taps, and
 * ThumbnailDownloadTask reads them for the context and the target size.
 */
package com.velvoro.mma.celebrityselfie.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velvoro.mma.celebrityselfie.util.BitmapUtils;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import java.io.File;
import java.util.List;

/**
 * Initializes and updates data for the thumbnail list.
 */
public final class ThumbnailAdapter extends RecyclerView.Adapter {

	//region Fields
	static String TAG = "MyRecyclerViewAdapter";
	ItemClickListener itemClickListener;
	List<String> items;
	Context context;
	/**
	 * Target size in pixels, read from dimension resources; ThumbnailDownloadTask asks Glide for a
	 * bitmap of this size before saving it.
	 */
	int thumbWidth;
	int thumbHeight;
	private LayoutInflater inflater;
	//endregion

	//region Constructor
	public ThumbnailAdapter(Context context, List<String> data) {
		this.inflater = LayoutInflater.from(context);
		this.items = data;
		this.context = context;
		Log.d(TAG, "MyRecyclerViewAdapter constructor: " + data.size());
		thumbWidth = this.context.getResources().getDimensionPixelSize(R.dimen.thumbnail_image_width);
		thumbHeight = this.context.getResources().getDimensionPixelSize(R.dimen.thumbnail_image_height);
		replaceData(data);
	}
	//endregion

	//region Public API
	public final void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * The list is held by reference, so later changes to the caller's list reach the cells only
	 * after another notify.
	 */
	public final void replaceData(List<String> items) {
		Log.d(TAG, "replaceData: " + items.size());
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
		String link = items.get(position);
		String imageFileName = BitmapUtils.toCacheKey(items.get(position));
		Bitmap decodedBitmap;
		File filesDir = context.getFilesDir();
		File imageFile = new File(filesDir, imageFileName);

		if (imageFile.exists()) {
			Log.d(TAG, "file exists");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// decodeFile returns null for a file it cannot decode, and setImageBitmap(null) then
			// leaves the cell blank.
			decodedBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
			viewHolder.thumbnail.setImageBitmap(decodedBitmap);
		} else {
			Log.d(TAG, "file NOT exists");
			// Saves the image to internal storage in the background while it is shown from the network.
			ThumbnailDownloadTask downloadTask = new ThumbnailDownloadTask(this);
			// Every bind of an item that has no file starts a new task, so scrolling back to the
			// item before its save finishes starts another.
			downloadTask.execute(new String[]{link, imageFileName});
			Glide.with(this.context).
					load(link).
					placeholder(R.drawable.placeholder).
					into(viewHolder.thumbnail);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.grid_item_thumbnail, parent, false);
		return new ThumbnailHolder(this, view);
	}
	//endregion

}
