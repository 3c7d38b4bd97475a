/*
 * Turns the content Uri, which the scanner gives for the scanned file, into the stream of a send
 * intent. The user then picks a target app from a chooser that carries the given title.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Once the media scanner has the saved photo, offers it to other apps through a share chooser.
 */
final class ShareImageListener implements MediaScannerConnection.OnScanCompletedListener {
    private final Activity activity;
    private final String title;

    ShareImageListener(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The type is fixed, so whatever is scanned is offered as a JPEG.
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }
}
