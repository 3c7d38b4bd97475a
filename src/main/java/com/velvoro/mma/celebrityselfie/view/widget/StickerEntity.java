/*
 * Holds a bitmap's centre, a fixed scale and two angles, and draws it with a matrix rebuilt on
 * each draw. The matrix centres the bitmap on the origin, scales it, turns it by the sum of the
 * user angle and the device angle, and moves it to the centre. MotionView calls moveBy and
 * rotateBy, and a caller calls refresh to take up a new rotator angle.
 */
package com.velvoro.mma.celebrityselfie.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap on a MotionView: centred in the width and height it is made with, shrunk to fit them,
 * moved and turned by the user and turned further by its StickerRotator's angle.
 */
public class StickerEntity {
    private final StickerRotator rotator;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float centerX;
    private float centerY;
    private final float scale;
    private float userRotation;
    private float deviceRotation;

    public StickerEntity(StickerRotator rotator, Bitmap bitmap, int width, int height) {
        this.rotator = rotator;
        this.bitmap = bitmap;
        centerX = width / 2f;
        centerY = height / 2f;
        // The scale never goes above 1, so a small bitmap keeps its size and a large one fits both
        // sides. For example, a 400x200 bitmap in 300x300 gives min(1, 0.75, 1.5) = 0.75.
        scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // The device angle is copied here and by refresh only, so later rotator changes show once
        // refresh runs.
        refresh();
    }

    public void setBitmap(Bitmap bitmap) {
        // The scale stays the one computed for the first bitmap.
        this.bitmap = bitmap;
    }

    /**
     * Takes up the rotator's current angle.
     */
    public void refresh() {
        deviceRotation = rotator.getRotation();
    }

    void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    void rotateBy(float degrees) {
        userRotation += degrees;
    }

    void draw(Canvas canvas) {
        Matrix matrix = new Matrix();
        // Scale and rotation act about the origin, so the bitmap's middle is moved there first.
        // Turning after the last translate would swing it about the view's corner instead.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(userRotation + deviceRotation);
        matrix.postTranslate(centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
