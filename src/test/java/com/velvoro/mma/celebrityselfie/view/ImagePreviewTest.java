/*
 * These tests drive ImagePreviewActivity under Robolectric. Setup hands a 60 by 40 red bitmap
 * through the static setPreviewBitmap, starts the activity with KEY as the "celebrity_bitmap_key"
 * extra, and works out the folder the saves are expected in. Each test then clicks views by id and
 * checks saved files, toasts, broadcasts and started activities. The accept click uses whatever
 * bitmap the static hand-off holds at that moment, as the failure test shows by clearing it after
 * the activity has started.
 */
package com.velvoro.mma.celebrityselfie.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {
    /**
     * Both the intent extra and the prefix of the saved file's name: the first test expects a name
     * of KEY, then digits, then ".jpg".
     */
    private static final String KEY = "files_Selfie_hollywood_star";

    private Application application;
    private ImagePreviewActivity preview;
    private File savedImages;

    @Before
    public void showAComposedPhoto() {
        application = RuntimeEnvironment.getApplication();
        // The width of 60 is checked again in the decoded JPEG, so a resized or wrong image would
        // fail the test.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ImagePreviewActivity.setPreviewBitmap(photo);
        Intent intent = new Intent(application, ImagePreviewActivity.class).putExtra("celebrity_bitmap_key", KEY);
        preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // The expected folder is the external storage directory, then the package name, then
        // "/saved_images".
        savedImages = new File(Environment.getExternalStorageDirectory(), application.getPackageName() + "/saved_images");
    }

    /**
     * findViewById gives null for an id missing from the layout, so a wrong id fails here with a
     * NullPointerException; the click listeners run at once.
     */
    private void click(int id) {
        preview.findViewById(id).performClick();
    }

    @Test
    public void acceptSavesTheJpegOnceAndShowsShare() {
        View share = preview.findViewById(R.id.share_button);
        // Share stays hidden until a save has succeeded.
        assertEquals(View.GONE, share.getVisibility());
        click(R.id.accept_button);

        File[] saved = savedImages.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches(KEY + "\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, for the type and size; decodeFile then returns no bitmap, which
        // is why its result is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(60, options.outWidth);
        assertEquals(1, ShadowToast.shownToastCount());
        // Index 0 assumes the scan request is the first broadcast the app sends.
        Intent scan = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(View.VISIBLE, share.getVisibility());

        // A second accept on the same preview must write no second file and show no second toast.
        click(R.id.accept_button);
        assertEquals(1, savedImages.listFiles().length);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedSaveLeavesNoFileAndCanBeRetried() {
        // After the process is recreated the static hand-off is empty.
        ImagePreviewActivity.setPreviewBitmap(null);
        click(R.id.accept_button);
        // listFiles gives null for a missing folder, so this check also needs the folder to exist
        // after a failed save.
        assertEquals(0, savedImages.listFiles().length);
        assertEquals(0, ShadowToast.shownToastCount());

        // A blank bitmap is enough, because only the file count and the toast are checked.
        ImagePreviewActivity.setPreviewBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        click(R.id.accept_button);
        assertEquals(1, savedImages.listFiles().length);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareScansTheSavedFileThenOffersItThroughAChooser() {
        click(R.id.accept_button);
        click(R.id.share_button);
        String path = savedImages.listFiles()[0].getPath();
        // The Robolectric shadow records every path given to scanFile.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        // Robolectric's scanner never calls back: call the listener as the scanner would.
        Uri scanned = Uri.parse("content://media/external/images/media/1");
        // The result goes straight to the listener, and the chooser it starts must wrap an
        // ACTION_SEND of type image/jpeg that carries the scanned content URI as EXTRA_STREAM.
        new ShareImageListener(preview, "some tittle").onScanCompleted(path, scanned);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(scanned, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backLeavesThePreview() {
        click(R.id.back_button);
        assertTrue(preview.isFinishing());
    }
}
