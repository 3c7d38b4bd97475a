/*
 * Background task that loads one link through Glide as a bitmap sized to the adapter's thumbnail
 * dimensions. It stores the bitmap as a PNG in the app's private files so that later binds find it
 * on disk. params[0] is the link and params[1] is the file name.
 */
package com.velvoro.mma.celebrityselfie.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

final class ThumbnailDownloadTask extends AsyncTask {

	//region Fields
	private ThumbnailAdapter adapter;
	//endregion

	//region Constructor
	ThumbnailDownloadTask(ThumbnailAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	//endregion

	//region Implementation
	private Bitmap downloadThumbnail(String... params) {
		 Bitmap bitmap = null;
		// Written under a temporary name and renamed once whole, so a bind never reads a partial file.
		String partName = params[1] + ".part";
		try {
			// get() blocks this worker thread until Glide finishes, and a failed load surfaces as
			// ExecutionException.
			bitmap = Glide.with(adapter.context).load(params[0]).asBitmap().into(adapter.thumbWidth, adapter.thumbHeight).get();
			try (FileOutputStream outputStream = adapter.context.openFileOutput(partName, Context.MODE_PRIVATE)) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				outputStream.write(stream.toByteArray());
			}
			File filesDir = adapter.context.getFilesDir();
			File imageToSave = new File(filesDir, params[1]);
			new File(filesDir, partName).renameTo(imageToSave);
			Log.d(ThumbnailAdapter.TAG, "file  exists?: " + imageToSave.exists());
		} catch (InterruptedException | ExecutionException | FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		} catch (IOException e) {
			e.printStackTrace();
			adapter.context.deleteFile(partName);
			bitmap = null;
		}

		return bitmap;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		// Casts the varargs array to String[], which works because ThumbnailAdapter passes a real
		// String[] to execute.
		return downloadThumbnail((String[]) objects);
	}

	@Override
	protected final void onPostExecute(Object o) {

	}
	//endregion

}
