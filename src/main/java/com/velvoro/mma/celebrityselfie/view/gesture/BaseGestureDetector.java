/*
 * Base for touch gesture detectors: onTouchEvent sends each masked action to handleStart until a
 * subclass sets inProgress, and to handleMove after that. It keeps copies of the current and
 * previous events along with their pressures. reset recycles both copies and ends the gesture.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected float currPressure;
    protected float prevPressure;
    //is in progress ?
    protected boolean inProgress;
    //current context
    protected final Context context;
    //current event
    private MotionEvent originalEvent;
    //previous event
    protected MotionEvent prevEvent;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    protected void reset() {
        if (this.prevEvent != null) {
            this.prevEvent.recycle();
            this.prevEvent = null;
        }

        if (this.originalEvent != null) {
            this.originalEvent.recycle();
            this.originalEvent = null;
        }

        this.inProgress = false;
    }

    protected abstract void handleStart(int action, MotionEvent event);

    public final boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so a second finger's ACTION_POINTER_DOWN matches
        // the constant whichever pointer it was.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!this.inProgress) {
            this.handleStart(action, event);
        } else {
            this.handleMove(action, event);
        }

        return true;
    }

    protected abstract void handleMove(int action, MotionEvent event);

    protected void updateState(MotionEvent event) {
        // prevEvent must already hold an event before this runs, since its pressure is read below.
        MotionEvent prev = this.prevEvent;
        if (this.originalEvent != null) {
            this.originalEvent.recycle();
            this.originalEvent = null;
        }

        this.originalEvent = MotionEvent.obtain(event);
        this.currPressure = event.getPressure(event.getActionIndex());
        this.prevPressure = prev.getPressure(prev.getActionIndex());
    }
}
