/*
 * Helpers for Robolectric tests. runUntil lets real time pass alongside the paused main looper's
 * clock, so results that other threads post to the main thread get run, and it fails after about
 * 20 seconds. run only moves the looper clock. writePng saves a solid-colour or given bitmap as a
 * PNG file.
 */
package com.velvoro.mma.celebrityselfie.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper in step with real time, as the app's background work needs. */
final class Looping {

    private Looping() {
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // With 20000 ms and rounds of 20 ms there are at most about 1000 sleeps; done is checked
        // once more at the end, so a condition met on the last round still passes.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void run(Duration duration) {
        // No real time passes, so work on another thread may not have finished when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static File writePng(File file, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return writePng(file, bitmap);
    }

    static File writePng(File file, Bitmap bitmap) throws IOException {
        // The stream is closed even if compress throws; for PNG, a lossless format, the quality of
        // 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
