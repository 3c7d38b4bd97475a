/*
 * Turns seek bar movement into a brightness-adjusted copy of the celebrity bitmap and hands it to
 * the camera activity as the new sticker. Each change starts again from the unmodified
 * celebrityBitmap rather than from the previous result, so adjustments never stack.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.SeekBar;

import com.velvoro.mma.celebrityselfie.util.BitmapUtils;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private int progress;
    private CameraActivity cameraActivity;

    BrightnessSeekBarListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
        progress = 0;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean fromUser) {
        progress = progressChanged;
        Log.d(CameraActivity.TAG, "onProgressChanged: " + progress);
        // Subtracting 50 centres the offset on the middle of the bar: a progress of 50 passes 0,
        // 80 passes 30 and 0 passes -50.
        final Bitmap sticker = BitmapUtils.changeBrightness(cameraActivity.celebrityBitmap, progress - 50);
        cameraActivity.addSticker(sticker);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(CameraActivity.TAG, "onStartTrackingTouch");

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(CameraActivity.TAG, "onStopTrackingTouch");
    }
}
