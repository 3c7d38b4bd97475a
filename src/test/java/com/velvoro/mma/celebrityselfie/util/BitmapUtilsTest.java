/*
 * Checks BitmapUtils.decodeSampledBitmap against JPEGs built on the fly. Each frame is red on the
 * left and blue on the right, encoded, tagged with an EXIF orientation through ExifInterface, and
 * read back as bytes. Red probes show which way the decoder turned the image, and sizes show how
 * it applied the two limits.
 */
package com.velvoro.mma.celebrityselfie.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric lets Bitmap, Canvas, JPEG encoding and ExifInterface run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A JPEG whose left half is red and right half blue, with an EXIF orientation. */
    private byte[] jpeg(int width, int height, int orientation) throws Exception {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The blue rectangle covers x from width/2 to width. For a 400-wide frame the split is at
        // 200.
        new Canvas(frame).drawRect(width / 2f, 0, width, height, blue);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tag is written into the saved file, so the decoder learns the orientation from the
        // bytes alone.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    private static boolean reddish(int color) {
        // Loose thresholds absorb JPEG and scaling blur. A pixel at the split may be neither
        // colour, so probes sit well inside one half.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    @Test
    public void decodeSampledBitmapTurnsAsTheExifSaysAndFitsTheLimits() throws Exception {
        // Upright: the limits come out swapped, the halves stay where they were.
        Bitmap upright = BitmapUtils.decodeSampledBitmap(jpeg(400, 200, 1), 60, 100);
        assertEquals(100, upright.getWidth());
        assertEquals(60, upright.getHeight());
        // x = 10 is in the left tenth of a 100-wide result, which stays red when nothing turns.
        assertTrue(reddish(upright.getPixel(10, 30)));

        // EXIF 6 is a quarter turn clockwise: the left half ends on top, at the limits as given.
        Bitmap turned = BitmapUtils.decodeSampledBitmap(jpeg(400, 200, 6), 60, 100);
        assertEquals(60, turned.getWidth());
        assertEquals(100, turned.getHeight());
        // After a clockwise quarter turn the old left side is the top. So (30, 10) is red and (30,
        // 90), near the bottom, is blue.
        assertTrue(reddish(turned.getPixel(30, 10)));
        assertFalse(reddish(turned.getPixel(30, 90)));

        // EXIF 3 is a half turn.
        Bitmap halfTurned = BitmapUtils.decodeSampledBitmap(jpeg(400, 200, 3), 60, 100);
        // A half turn swaps the sides: x = 10 becomes blue and x = 90 becomes red.
        assertFalse(reddish(halfTurned.getPixel(10, 30)));
        assertTrue(reddish(halfTurned.getPixel(90, 30)));

        // Non-positive limits mean no limit: the photo keeps its own size.
        Bitmap unlimited = BitmapUtils.decodeSampledBitmap(jpeg(400, 200, 1), 0, 0);
        assertEquals(400, unlimited.getWidth());
        assertEquals(200, unlimited.getHeight());
    }
}
