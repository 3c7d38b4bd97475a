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
            case 2:
                if (this.rotating) {
                    this.rotating = this.isNearEdge(event);
                    if (!this.rotating) {
                        this.inProgress = true;
                    }
                }
                break;
            case 5:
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
        return (float)((Math.atan2((double)this.prevVecY, (double)this.prevVecX) - Math.atan2((double)this.currVecY, (double)this.currVecX)) * 180.0D / 3.141592653589793D);
    }

    protected void handleMove(int action, MotionEvent event) {
        switch(action) {
            case 2:
                this.updateState(event);
                if (this.prevPressure / this.currPressure > 0.67F && this.listener.onRotate(this)) {
                    MotionEvent prev = this.prevEvent;
                    prev.recycle();
                    this.prevEvent = MotionEvent.obtain(event);
                }
                break;
            case 3:
                this.reset();
                break;
            case 6:
                this.updateState(event);
                this.reset();
        }

    }
}
