/*
 * Tracks a drag by comparing the average pointer position of each move with that of the last
 * accepted event. A down event stores the baseline and the first move starts the gesture. Each
 * later move computes delta and offers it to the listener, and up or cancel ends the gesture.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class MoveGestureDetector extends BaseGestureDetector {
    private PointF currCenter;
    private PointF prevCenter;
    private PointF sumDelta = new PointF();
    private PointF delta = new PointF();
    private static final PointF ZERO_POINT = new PointF();
    private final OnMoveListener listener;

    public MoveGestureDetector(Context context, OnMoveListener listener) {
        super(context);
        this.listener = listener;
    }

    private static PointF getCenter(MotionEvent event) {
        float x = 0.0F;
        float y = 0.0F;
        int count = event.getPointerCount();

        for(int i = 0; i < count; ++i) {
            x += event.getX(i);
            y += event.getY(i);
        }

        // Mean of all pointer positions; pointers at (0,0) and (100,50) give (50,25).
        return new PointF(x / count, y / count);
    }

    protected void handleStart(int action, MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                this.reset();
                // prevEvent is set before updateState because updateState reads it for the
                // previous pressure and centre.
                this.prevEvent = MotionEvent.obtain(event);
                this.updateState(event);
                break;
            case MotionEvent.ACTION_MOVE:
                this.inProgress = true;
        }

    }

    public PointF getDelta() {
        return this.delta;
    }

    protected void handleMove(int action, MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                this.updateState(event);
                // The baseline advances only if pressure stays above 0.67 of the previous reading
                // and the listener returns true. With readings of 0.9 then 0.6 the ratio is about
                // 0.667, so the baseline stays and the next delta is measured from the older
                // event.
                if (this.currPressure / this.prevPressure > 0.67F && this.listener.onMove(this)) {
                    this.prevEvent.recycle();
                    this.prevEvent = MotionEvent.obtain(event);
                }
        }

    }

    protected void updateState(MotionEvent event) {
        super.updateState(event);
        MotionEvent prev = this.prevEvent;
        this.currCenter = getCenter(event);
        this.prevCenter = getCenter(prev);
        boolean skipNextMoveEvent = prev.getPointerCount() != event.getPointerCount();
        // When the pointer count changes the two centres cannot be compared, so delta becomes the
        // shared ZERO_POINT; callers must not modify what getDelta returns.
        this.delta = skipNextMoveEvent ? ZERO_POINT : new PointF(this.currCenter.x - this.prevCenter.x, this.currCenter.y - this.prevCenter.y);
        this.sumDelta.x += this.delta.x;
        this.sumDelta.y += this.delta.y;
    }
}
