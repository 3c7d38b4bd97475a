/*
 * Detects two-finger rotation. When a second finger goes down, the detector stores the baseline
 * and starts the gesture, unless a pointer lies in the screen edge band. In that case later moves
 * check again until both pointers leave the band. Each move passes the angle change to the
 * listener, and cancel or a lifted pointer ends the gesture.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

public final class RotateGestureDetector extends TwoFingerGestureDetector {
    private final OnRotateListener listener;
    private boolean rotating;

    public RotateGestureDetector(Context context, OnRotateListener listener) {
        super(context);
        this.listener = listener;
    }

    protected void reset() {
        super.reset();
        this.rotating = false;
    }

    protected void handleStart(int action, MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_MOVE:
                if (this.rotating) {
                    // rotating stays true while any pointer remains in the edge band, which holds
                    // the gesture back.
                    this.rotating = this.isNearEdge(event);
                    if (!this.rotating) {
                        this.inProgress = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.reset();
                this.prevEvent = MotionEvent.obtain(event);
                this.updateState(event);
                this.rotating = this.isNearEdge(event);
                if (!this.rotating) {
                    this.inProgress = true;
                }
        }

    }

    public float getRotation() {
        // Angle of the previous finger vector minus the angle of the current one, in degrees; a
        // previous vector of (1,0) and a current one of (0,1) give 0 - 90 = -90. The result lies
        // between -360 and 360.
        return (float)((Math.atan2(this.prevVecY, this.prevVecX) - Math.atan2(this.currVecY, this.currVecX)) * 180.0D / Math.PI);
    }

    protected void handleMove(int action, MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_MOVE:
                this.updateState(event);
                if (this.currPressure / this.prevPressure > 0.67F && this.listener.onRotate(this)) {
                    this.prevEvent.recycle();
                    this.prevEvent = MotionEvent.obtain(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.reset();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.updateState(event);
                this.reset();
        }

    }
}
