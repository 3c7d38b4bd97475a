package com.velvoro.mma.celebrityselfie.view;

import android.graphics.Bitmap;

import com.velvoro.mma.celebrityselfie.view.widget.StickerEntity;

/**
 * Runnable queued by addSticker that puts a bitmap into motionView.
 */
final class AddStickerTask implements Runnable {
    private CameraActivity cameraActivity;
    private Bitmap stickerBitmap;

    AddStickerTask(CameraActivity cameraActivity, Bitmap stickerBitmap) {
        this.cameraActivity = cameraActivity;
        this.stickerBitmap = stickerBitmap;
    }


    @Override
    public void run() {
        /**
         * Draw the sticker bitmap into motionView, creating the sticker entity the first time.
         */
        // The first run builds the entity from motionView's width and the screen height, replacing
        // all entities. Later runs swap the bitmap into the same entity.
        if (cameraActivity.stickerEntity == null) {
            cameraActivity.stickerEntity = new StickerEntity(cameraActivity.rotationHelper, stickerBitmap, cameraActivity.motionView.getWidth(), cameraActivity.screenHeight);
            cameraActivity.motionView.clearEntities();
            cameraActivity.motionView.addEntity(cameraActivity.stickerEntity);
        } else {
            cameraActivity.stickerEntity.setBitmap(stickerBitmap);
            cameraActivity.motionView.updateEntity(cameraActivity.stickerEntity);
        }
    }
}
