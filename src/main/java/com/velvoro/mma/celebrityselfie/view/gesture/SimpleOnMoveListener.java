/*
 * No-op listener; returning false keeps the detector's baseline event fixed, so deltas grow from
 * it.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

public class SimpleOnMoveListener implements OnMoveListener {
    public SimpleOnMoveListener() {
    }

    public boolean onMove(MoveGestureDetector detector) {
        return false;
    }
}
