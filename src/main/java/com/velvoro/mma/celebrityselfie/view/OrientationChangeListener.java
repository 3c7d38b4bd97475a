/*
 * Reacts to CameraView callbacks for device orientation and taken pictures. onOrientationChanged
 * resizes motionView, rotates the sticker helper and the three buttons, and records one of four
 * orientation flags on the activity. onPictureTaken reads those flags to rotate the decoded photo,
 * overlays a snapshot of the zoom container, and hands the result to ImagePreviewActivity. The
 * photo's rotation therefore follows the last recognised orientation reported before capture.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.RelativeLayout;

import com.otaliastudios.cameraview.CameraListener;
import com.velvoro.mma.celebrityselfie.util.BitmapUtils;

final class OrientationChangeListener extends CameraListener {
    private CameraActivity cameraActivity;

    OrientationChangeListener(CameraActivity cameraActivity) {
        super();
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        super.onOrientationChanged(orientation);
        // Only 0, 90, 180 and 270 are handled; any other value is logged and leaves sizes,
        // rotations and flags as they were.
        if (orientation == 0) {
            Log.d(CameraActivity.TAG, "portrait screenWidth: " + cameraActivity.screenWidth + " screenHeight: " + cameraActivity.screenHeight);
            // Portrait uses the same size as the zoom container in CameraActivity.onCreate: full
            // width by height minus both bars.
            cameraActivity.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraActivity.screenWidth,
                    cameraActivity.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            // The logged size is still the one from the previous layout pass, since new layout
            // params only apply at the next layout.
            Log.d(CameraActivity.TAG, "motionView width: " + cameraActivity.motionView.getWidth() + " motionView Height: " + cameraActivity.motionView.getHeight());
            // rotationHelper is assigned in onCreate only after this listener has been registered,
            // hence the null check.
            if (cameraActivity.rotationHelper != null) {
                cameraActivity.rotationHelper.setRotation(0.0F);
            }
            cameraActivity.takePhotoButton.setRotation(0);
            cameraActivity.toggleCameraButton.setRotation(0);
            cameraActivity.toggleFlashButton.setRotation(0);
            cameraActivity.isPortrait = true;
            cameraActivity.isLandscape = false;
            cameraActivity.isReversePortrait = false;
            cameraActivity.isReverseLandscape = false;

        } else if (orientation == CameraActivity.landscapeOrientation) {
            Log.d(CameraActivity.TAG, "landscape screenWidth: " + cameraActivity.screenWidth + " screenHeight: " + cameraActivity.screenHeight);
            // Landscape makes motionView a square whose side is screen height minus both bars,
            // e.g. 1920 - 112 - 48 = 1760 for both width and height.
            cameraActivity.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraActivity.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight,
                    cameraActivity.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            // Requests a layout pass so the square size takes effect.
            cameraActivity.motionView.requestLayout();
            Log.d(CameraActivity.TAG, "check screenWidth: " + cameraActivity.motionView.getWidth() + " screenHeight: " + cameraActivity.motionView.getHeight());
            if (cameraActivity.rotationHelper != null) {
                // The helper and buttons get the counter angle: a device angle of 90 maps to 270
                // and 270 maps to 90, while 0 and 180 map to themselves.
                cameraActivity.rotationHelper.setRotation(CameraActivity.reverseLandscapeOrientation);
            }

            cameraActivity.takePhotoButton.setRotation(CameraActivity.reverseLandscapeOrientation);
            cameraActivity.toggleCameraButton.setRotation(CameraActivity.reverseLandscapeOrientation);
            cameraActivity.toggleFlashButton.setRotation(CameraActivity.reverseLandscapeOrientation);
            cameraActivity.isLandscape = true;
            cameraActivity.isPortrait = false;
            cameraActivity.isReversePortrait = false;
            // After any recognised orientation exactly one of the four flags is true.
            cameraActivity.isReverseLandscape = false;

        } else if (orientation == CameraActivity.reversePortraitOrientation) {
            Log.d(CameraActivity.TAG, "landscape inv portrait : " + cameraActivity.screenWidth + " screenHeight: " + cameraActivity.screenHeight);
            cameraActivity.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraActivity.screenWidth,
                    cameraActivity.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            Log.d(CameraActivity.TAG, "motionView width: " + cameraActivity.motionView.getWidth() + " motionView Height: " + cameraActivity.motionView.getHeight());
            if (cameraActivity.rotationHelper != null) {
                cameraActivity.rotationHelper.setRotation(CameraActivity.reversePortraitOrientation);
            }

            cameraActivity.takePhotoButton.setRotation(CameraActivity.reversePortraitOrientation);
            cameraActivity.toggleCameraButton.setRotation(CameraActivity.reversePortraitOrientation);
            cameraActivity.toggleFlashButton.setRotation(CameraActivity.reversePortraitOrientation);
            cameraActivity.isReversePortrait = true;
            cameraActivity.isPortrait = false;
            cameraActivity.isLandscape = false;
            cameraActivity.isReverseLandscape = false;

        } else if (orientation == CameraActivity.reverseLandscapeOrientation) {
            Log.d(CameraActivity.TAG, "landscape screenWidth: " + cameraActivity.screenWidth + " screenHeight: " + cameraActivity.screenHeight);
            cameraActivity.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraActivity.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight,
                    cameraActivity.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            cameraActivity.motionView.requestLayout();
            Log.d(CameraActivity.TAG, "check screenWidth: " + cameraActivity.motionView.getWidth() + " screenHeight: " + cameraActivity.motionView.getHeight());
            if (cameraActivity.rotationHelper != null) {
                cameraActivity.rotationHelper.setRotation(CameraActivity.landscapeOrientation);
            }
            cameraActivity.takePhotoButton.setRotation(CameraActivity.landscapeOrientation);
            cameraActivity.toggleCameraButton.setRotation(CameraActivity.landscapeOrientation);
            cameraActivity.toggleFlashButton.setRotation(CameraActivity.landscapeOrientation);
            cameraActivity.isReverseLandscape = true;
            cameraActivity.isPortrait = false;
            cameraActivity.isLandscape = false;
            cameraActivity.isReversePortrait = false;

        } else {
            // Unknown angles keep the previous flags, so the next photo is rotated as before.
            Log.e(CameraActivity.TAG, "UNKNOWN ORIENTATION");
        }
        // Redraws the selected entity so it picks up the new rotation; skipped when nothing is
        // selected.
        if (cameraActivity.motionView.getSelectedEntity() != null) {
            cameraActivity.motionView.getSelectedEntity().refresh();
        }
    }

    @Override
    public void onPictureTaken(byte[] picture) {
        Log.d(CameraActivity.TAG, "onPicture Taken: ");
        Log.d(CameraActivity.TAG, "createPhotoImage view w: " + cameraActivity.motionView.getWidth() + " view h: " + cameraActivity.motionView.getHeight());
        // Decoded at roughly motionView's current size so the photo lines up with the overlay
        // captured below.
        cameraActivity.photoBitmap = BitmapUtils.decodeSampledBitmap(picture, cameraActivity.motionView.getWidth(), cameraActivity.motionView.getHeight());
        if (cameraActivity.frontCamera) {
            // Front camera shots are mirrored horizontally before rotation.
            cameraActivity.photoBitmap = BitmapUtils.flipHorizontally(cameraActivity.photoBitmap);
        }

        if (cameraActivity.isPortrait) {
            Log.d(CameraActivity.TAG, "orientation Portrait");
            Matrix mat = new Matrix();
            mat.setRotate(0);
            // A zero rotation still produces a bitmap through createBitmap, keeping every branch
            // on the same path.
            cameraActivity.photoBitmap = Bitmap.createBitmap(cameraActivity.photoBitmap, 0, 0, cameraActivity.photoBitmap.getWidth(), cameraActivity.photoBitmap.getHeight(), mat, true);

        } else if (cameraActivity.isReversePortrait) {
            Log.d(CameraActivity.TAG, "orientation Portrait INV");
            Matrix mat = new Matrix();
            mat.setRotate(CameraActivity.reversePortraitOrientation);
            cameraActivity.photoBitmap = Bitmap.createBitmap(cameraActivity.photoBitmap, 0, 0, cameraActivity.photoBitmap.getWidth(), cameraActivity.photoBitmap.getHeight(), mat, true);

        } else if (cameraActivity.isLandscape) {
            Log.d(CameraActivity.TAG, "orientation Landscape");
            Matrix mat = new Matrix();
            // Photos get the same counter angles as the helper: landscape is turned 270 and
            // reverse landscape 90.
            mat.setRotate(CameraActivity.reverseLandscapeOrientation);
            cameraActivity.photoBitmap = Bitmap.createBitmap(cameraActivity.photoBitmap, 0, 0, cameraActivity.photoBitmap.getWidth(), cameraActivity.photoBitmap.getHeight(), mat, true);

        } else if (cameraActivity.isReverseLandscape) {
            Log.d(CameraActivity.TAG, "orientation Landscape INV");
            Matrix mat = new Matrix();
            mat.setRotate(CameraActivity.landscapeOrientation);
            cameraActivity.photoBitmap = Bitmap.createBitmap(cameraActivity.photoBitmap, 0, 0, cameraActivity.photoBitmap.getWidth(), cameraActivity.photoBitmap.getHeight(), mat, true);

        } else {
            // Reached when no orientation has been recognised yet; the photo then stays unrotated.
            Log.d(CameraActivity.TAG, "HZ WTF");
        }

        final Bitmap photoBitmap = cameraActivity.photoBitmap;
        Log.d(CameraActivity.TAG, "photoBitmap loaded: " + photoBitmap.getByteCount());
        // A snapshot of the zoom container, which holds the sticker, is drawn over the photo by
        // BitmapUtils.overlay.
        final Bitmap tempCelebrityBitmap = BitmapUtils.loadBitmapFromView(cameraActivity.imageZoomContainer);
        Log.d(CameraActivity.TAG, "tempCelebrityBitmap loaded: " + tempCelebrityBitmap.getByteCount());
        final Bitmap finalImage = BitmapUtils.overlay(photoBitmap, tempCelebrityBitmap);
        Log.d(CameraActivity.TAG, "finalImage loaded: " + finalImage.getByteCount());
        // pendingCapture is filled from cameraView.c() only when empty and set back to null at the
        // end of this method, so it never outlives one callback.
        if (cameraActivity.pendingCapture == null) {
            cameraActivity.pendingCapture = cameraActivity.cameraView.c();
        }

        // Must precede startActivity, because ImagePreviewActivity reads the static bitmap in
        // onCreate.
        ImagePreviewActivity.setPreviewBitmap(finalImage);
        Intent previewIntent = new Intent(cameraActivity, ImagePreviewActivity.class);
        // The cache key becomes the saved file's name prefix in ImagePreviewActivity.
        previewIntent.putExtra("celebrity_bitmap_key", cameraActivity.celebrityBitmapKey);
        cameraActivity.startActivity(previewIntent);
        cameraActivity.pendingCapture = null;

    }
}
