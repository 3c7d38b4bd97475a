/*
 * No-op listener; returning false means the detector never advances its baseline event.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

public class SimpleOnRotateListener implements OnRotateListener {
    public SimpleOnRotateListener() {
    }

    public boolean onRotate(RotateGestureDetector detector) {
        return false;
    }
}
