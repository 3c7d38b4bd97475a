/*
 * Receives each move; returning true makes the current event the next baseline.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

public interface OnMoveListener {
    boolean onMove(MoveGestureDetector detector);
}
