package com.velvoro.mma.celebrityselfie.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.RelativeLayout;

import com.otaliastudios.cameraview.CameraListener;
import com.velvoro.mma.celebrityselfie.util.BitmapUtils;

/**
 * Camera callbacks for CameraActivity. It turns motionView, sticker and buttons as the device
 * rotates, and composes the captured photo with the sticker.
 */
final class OrientationChangeListener extends CameraListener {
    private CameraActivity cameraActivity;

    OrientationChangeListener(CameraActivity camaraActivity) {
        super();
        this.cameraActivity = camaraActivity;
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        super.onOrientationChanged(orientation);
        final CameraActivity cameraView = cameraActivity;
        final int gOrientation = orientation;
        if (gOrientation == 0) {
            Log.d(CameraActivity.TAG, "portrait screenWidth: " + cameraView.screenWidth + " screenHeight: " + cameraView.screenHeight);
            cameraView.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraView.screenWidth,
                    cameraView.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            Log.d(CameraActivity.TAG, "motionView width: " + cameraView.motionView.getWidth() + " motionView Height: " + cameraView.motionView.getHeight());
            if (cameraView.rotationHelper != null) {
                cameraView.rotationHelper.setRotation(0.0F);
            }
            cameraView.takePhotoButton.setRotation(0);
            cameraView.toggleCameraButton.setRotation(0);
            cameraView.toggleFlashButton.setRotation(0);
            // After a known angle exactly one flag is true; onPictureTaken rotates by them.
            cameraView.isPortrait = true;
            cameraView.isLandscape = false;
            cameraView.isReversePortrait = false;
            cameraView.isReverseLandscape = false;

        } else if (gOrientation == CameraActivity.landscapeOrientation) {
            Log.d(CameraActivity.TAG, "landscape screenWidth: " + cameraView.screenWidth + " screenHeight: " + cameraView.screenHeight);
            // Landscape uses a square whose side is the screen height minus both bars, e.g. 1920 -
            // 112 - 48 = 1760 px.
            cameraView.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraView.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight,
                    cameraView.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            cameraView.motionView.requestLayout();
            Log.d(CameraActivity.TAG, "check screenWidth: " + cameraView.motionView.getWidth() + " screenHeight: " + cameraView.motionView.getHeight());
            if (cameraView.rotationHelper != null) {
                // At 90 the sticker and buttons turn to 270, and at 270 they turn to 90.
                cameraView.rotationHelper.setRotation(CameraActivity.reverseLandscapeOrientation);
            }

            cameraView.takePhotoButton.setRotation(CameraActivity.reverseLandscapeOrientation);
            cameraView.toggleCameraButton.setRotation(CameraActivity.reverseLandscapeOrientation);
            cameraView.toggleFlashButton.setRotation(CameraActivity.reverseLandscapeOrientation);
            cameraView.isLandscape = true;
            cameraView.isPortrait = false;
            cameraView.isReversePortrait = false;
            cameraView.isReverseLandscape = false;

        } else if (gOrientation == CameraActivity.reversePortraitOrientation) {
            Log.d(CameraActivity.TAG, "landscape inv portrait : " + cameraView.screenWidth + " screenHeight: " + cameraView.screenHeight);
            cameraView.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraView.screenWidth,
                    cameraView.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            Log.d(CameraActivity.TAG, "motionView width: " + cameraView.motionView.getWidth() + " motionView Height: " + cameraView.motionView.getHeight());
            if (cameraView.rotationHelper != null) {
                cameraView.rotationHelper.setRotation(CameraActivity.reversePortraitOrientation);
            }

            cameraView.takePhotoButton.setRotation(CameraActivity.reversePortraitOrientation);
            cameraView.toggleCameraButton.setRotation(CameraActivity.reversePortraitOrientation);
            cameraView.toggleFlashButton.setRotation(CameraActivity.reversePortraitOrientation);
            cameraView.isReversePortrait = true;
            cameraView.isPortrait = false;
            cameraView.isLandscape = false;
            cameraView.isReverseLandscape = false;

        } else if (gOrientation == CameraActivity.reverseLandscapeOrientation) {
            Log.d(CameraActivity.TAG, "landscape screenWidth: " + cameraView.screenWidth + " screenHeight: " + cameraView.screenHeight);
            cameraView.motionView.setLayoutParams(new RelativeLayout.LayoutParams(cameraView.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight,
                    cameraView.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight));
            cameraView.motionView.requestLayout();
            Log.d(CameraActivity.TAG, "check screenWidth: " + cameraView.motionView.getWidth() + " screenHeight: " + cameraView.motionView.getHeight());
            if (cameraView.rotationHelper != null) {
                cameraView.rotationHelper.setRotation(CameraActivity.landscapeOrientation);
            }
            cameraView.takePhotoButton.setRotation(CameraActivity.landscapeOrientation);
            cameraView.toggleCameraButton.setRotation(CameraActivity.landscapeOrientation);
            cameraView.toggleFlashButton.setRotation(CameraActivity.landscapeOrientation);
            cameraView.isReverseLandscape = true;
            cameraView.isPortrait = false;
            cameraView.isLandscape = false;
            cameraView.isReversePortrait = false;

        } else {
            Log.e(CameraActivity.TAG, "UNKNOWN ORIENTATION");
        }
        // Refreshing the selected entity makes it pick up the new rotation.
        if (cameraView.motionView.getSelectedEntity() != null) {
            cameraView.motionView.getSelectedEntity().refresh();
        }
    }

    @Override
    public void onPictureTaken(byte[] picture) {
        final CameraActivity cameraView = this.cameraActivity;
        Log.d(CameraActivity.TAG, "onPicture Taken: ");
        Log.d(CameraActivity.TAG, "createPhotoImage view w: " + cameraView.motionView.getWidth() + " view h: " + cameraView.motionView.getHeight());
        cameraView.photoBitmap = BitmapUtils.decodeSampledBitmap(picture, cameraView.motionView.getWidth(), cameraView.motionView.getHeight());
        // Mirroring comes before rotation. Swapped, a 90 or 270 turn would mirror across the other
        // axis.
        if (cameraView.frontCamera) {
            cameraView.photoBitmap = BitmapUtils.flipHorizontally(cameraView.photoBitmap);
        }

        if (cameraView.isPortrait) {
            Log.d(CameraActivity.TAG, "orientation Portrait");
            Matrix mat = new Matrix();
            // Same angle mapping as the buttons: 180 stays 180, 90 becomes 270, 270 becomes 90.
            mat.setRotate(0);
            cameraView.photoBitmap = Bitmap.createBitmap(cameraView.photoBitmap, 0, 0, cameraView.photoBitmap.getWidth(), cameraView.photoBitmap.getHeight(), mat, true);

        } else if (cameraView.isReversePortrait) {
            Log.d(CameraActivity.TAG, "orientation Portrait INV");
            Matrix mat = new Matrix();
            mat.setRotate(CameraActivity.reversePortraitOrientation);
            cameraView.photoBitmap = Bitmap.createBitmap(cameraView.photoBitmap, 0, 0, cameraView.photoBitmap.getWidth(), cameraView.photoBitmap.getHeight(), mat, true);

        } else if (cameraView.isLandscape) {
            Log.d(CameraActivity.TAG, "orientation Landscape");
            Matrix mat = new Matrix();
            mat.setRotate(CameraActivity.reverseLandscapeOrientation);
            cameraView.photoBitmap = Bitmap.createBitmap(cameraView.photoBitmap, 0, 0, cameraView.photoBitmap.getWidth(), cameraView.photoBitmap.getHeight(), mat, true);

        } else if (cameraView.isReverseLandscape) {
            Log.d(CameraActivity.TAG, "orientation Landscape INV");
            Matrix mat = new Matrix();
            mat.setRotate(CameraActivity.landscapeOrientation);
            cameraView.photoBitmap = Bitmap.createBitmap(cameraView.photoBitmap, 0, 0, cameraView.photoBitmap.getWidth(), cameraView.photoBitmap.getHeight(), mat, true);

        } else {
            // If no orientation event has arrived yet, the photo stays unrotated.
            Log.d(CameraActivity.TAG, "HZ WTF");
        }

        final Bitmap photoBitmap = cameraView.photoBitmap;
        Log.d(CameraActivity.TAG, "photoBitmap loaded: " + photoBitmap.getByteCount());
        // The sticker layer is taken from the container as drawn, so the overlay matches the
        // screen.
        final Bitmap tempCelebrityBitmap = BitmapUtils.loadBitmapFromView(cameraView.imageZoomContainer);
        Log.d(CameraActivity.TAG, "tempCelebrityBitmap loaded: " + tempCelebrityBitmap.getByteCount());
        final Bitmap finalImage = BitmapUtils.overlay2(photoBitmap, tempCelebrityBitmap);
        Log.d(CameraActivity.TAG, "finalImage loaded: " + finalImage.getByteCount());
        // Filled if empty and cleared after the preview starts, so it is null after every capture.
        if (cameraView.pendingCapture == null) {
            cameraView.pendingCapture = cameraView.cameraView.c();
        }

        // The bitmap goes through the static field; only the cache key travels in the Intent.
        ImagePreviewActivity.setPreviewBitmap(finalImage);
        Intent previewIntent = new Intent(cameraView, ImagePreviewActivity.class);
        previewIntent.putExtra("celebrity_bitmap_key", cameraView.celebrityBitmapKey);
        cameraView.startActivity(previewIntent);
        cameraView.pendingCapture = null;

    }
}
