/*
 * One mutable angle, shared by entities. Each entity copies it only when its refresh runs.
 */
package com.velvoro.mma.celebrityselfie.view.widget;

/**
 * Holds the angle, in degrees, that the device orientation gives the sticker.
 */
public class StickerRotator {
    private float rotation;

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }
}
