/*
 * Receives each rotation step; returning true makes the current event the next baseline.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

public interface OnRotateListener {
    boolean onRotate(RotateGestureDetector detector);
}
