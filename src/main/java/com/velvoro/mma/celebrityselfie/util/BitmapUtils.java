/*
 * Decodes, transforms and combines Android bitmaps: decoding from internal files or byte arrays
 * with EXIF-based rotation, mirroring and downsampling, horizontal flips, brightness shifts
 * through a color matrix, layering one bitmap over another, and rendering a View to a bitmap. The
 * methods are static and share only the log tag. The transforms draw into a new bitmap instead of
 * changing their input.
 */
package com.velvoro.mma.celebrityselfie.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.media.ExifInterface;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    private static String TAG = "BitmapUtils";

    /**
     * Doubles the sample size until both sides, divided by it, fall strictly below the limits; for
     * 4000x3000 within 1000x1000 it goes 1, 2, 4, 8 and returns 8, while an image already inside
     * both limits gets 1.
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while (height / inSampleSize >= reqHeight || width / inSampleSize >= reqWidth) {
                inSampleSize <<= 1;
            }
        }
        return inSampleSize;
    }

    public static Bitmap flipHorizontally(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // Marks the flipped copy with the baseline density, DisplayMetrics.DENSITY_DEFAULT,
        // regardless of the source's density.
        flipped.setDensity(160);
        return flipped;
    }

    public static Bitmap changeBrightness(Bitmap bitmap, float brightness) {
        Log.d(TAG, "changeBrightness: " + bitmap.getByteCount() + " bw: " + bitmap.getWidth() + " bh: " + bitmap.getHeight());
        // Adds brightness to red, green and blue and leaves alpha alone, with results clamped to 0
        // to 255: at brightness 40 a red of 230 becomes 255 and 100 becomes 140; negative values
        // darken.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, brightness, 0.0f, 1.0f, 0.0f, 0.0f, brightness, 0.0f, 0.0f, 1.0f, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return result;
    }

    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Log.d(TAG, "overlay()");
        Log.d(TAG, "bmp1 w: " + bmp1.getWidth() + " bmp1 h: " + bmp1.getHeight() + " bmp1 cong: " + bmp1.getConfig());
        Log.d(TAG, "bmp2 w: " + bmp2.getWidth() + " bmp2 h: " + bmp2.getHeight() + " bmp2 cong: " + bmp2.getConfig());
        // The result takes bmp2's size and config; bmp1 is drawn first at the origin and shows
        // through bmp2's transparent pixels, and any part of bmp1 beyond bmp2's bounds is cropped.
        Bitmap result = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(), bmp2.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0.0f, 0.0f, null);
        return result;
    }

    public static Bitmap loadBitmapFromView(View view) {
        Log.d(TAG, "loadBitmapFromView view w: " + view.getWidth() + " view h: " + view.getHeight());
        // Sizes the bitmap from the layout params, not the measured size, so both must be positive
        // pixel values; MATCH_PARENT and WRAP_CONTENT are negative and make createBitmap throw.
        Bitmap result = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Re-lays the view at its current bounds before drawing it into the bitmap's canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return result;
    }

    public static Bitmap loadBitmapFromFile(String fileName, Context context) {
        // Reads from the app's internal files directory; decodeFile returns null when the file is
        // missing or cannot be decoded.
        File file = new File(context.getFilesDir(), fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static Bitmap decodeSampledBitmap(byte[] data, int maxWidth, int maxHeight) {
        // A limit of zero or below means no limit on that side.
        if (maxWidth <= 0) {
            maxWidth = Integer.MAX_VALUE;
        }
        if (maxHeight <= 0) {
            maxHeight = Integer.MAX_VALUE;
        }
        Log.d(TAG, "maxWidth: " + maxWidth + " maxHeight: " + maxHeight);
        int rotation;
        boolean mirrored;
        InputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            // Orientation values 2, 4, 5 and 7 are the mirrored variants; an unreadable EXIF block
            // falls back to no rotation and no mirror in the catch.
            int orientation = new ExifInterface(byteArrayInputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case 1:
                case 2:
                    rotation = 0;
                    break;
                case 3:
                case 4:
                    rotation = 180;
                    break;
                case 5:
                case 6:
                    rotation = 90;
                    break;
                case 7:
                case 8:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
            mirrored = orientation == 2 || orientation == 4 || orientation == 5 || orientation == 7;
        } catch (IOException e) {
            e.printStackTrace();
            rotation = 0;
            mirrored = false;
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e) {
                }
            }
        }
        Bitmap bitmap;
        // With no limit on either side, the image is decoded at full size without a bounds pass.
        if (maxWidth >= Integer.MAX_VALUE && maxHeight >= Integer.MAX_VALUE) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int height = options.outHeight;
            int width = options.outWidth;
            // dimensions are swapped for images stored rotated by 90 or 270 degrees
            if (rotation % 180 != 0) {
                height = options.outWidth;
                width = options.outHeight;
            }
            options.inSampleSize = calculateInSampleSize(width, height, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        if (rotation != 0 || mirrored) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            if (mirrored) {
                matrix.postScale(-1.0f, 1.0f);
            }
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the same object, which must not be recycled.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        Log.d(TAG, "orientation: " + rotation);
        // For 0 and 180 degrees the two limits trade places: with maxWidth 1080 and maxHeight
        // 1920, an upright image is scaled to 1920 wide by 1080 high, while a 90-degree image
        // keeps 1080 by 1920.
        if (rotation == 180 || rotation == 0) {
            int swap = maxWidth;
            maxWidth = maxHeight;
            maxHeight = swap;
        }
        // Scales to exactly these sizes; the aspect ratio is not preserved. An unlimited side keeps
        // the bitmap's own size.
        return Bitmap.createScaledBitmap(bitmap, maxWidth == Integer.MAX_VALUE ? bitmap.getWidth() : maxWidth,
                maxHeight == Integer.MAX_VALUE ? bitmap.getHeight() : maxHeight, true);
    }

    /**
     * Keeps the URL from "files/" up to, but not including, ".png" and turns slashes into
     * underscores, so ".../files/Selfie/a.png" gives "files_Selfie_a"; both markers must appear,
     * "files/" first, or substring throws StringIndexOutOfBoundsException.
     */
    public static String toCacheKey(String url) {
        return url.substring(url.indexOf("files/"), url.indexOf(".png")).replace("/", "_");
    }
}
