/*
 * Base for detectors that work on the first two pointers. updateState records the vector from
 * pointer 0 to pointer 1 for both the previous and the current event. isNearEdge tells whether
 * either pointer lies within the system edge slop of a screen border.
 */
package com.velvoro.mma.celebrityselfie.view.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends BaseGestureDetector {
    protected float prevVecX;
    protected float prevVecY;
    protected float currVecX;
    protected float currVecY;
    private final float edgeSlop;
    private float maxX;
    private float maxY;

    public TwoFingerGestureDetector(Context context) {
        super(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        this.edgeSlop = config.getScaledEdgeSlop();
    }

    protected abstract void handleStart(int action, MotionEvent event);

    protected abstract void handleMove(int action, MotionEvent event);

    protected void updateState(MotionEvent event) {
        super.updateState(event);
        MotionEvent prev = this.prevEvent;
        // Reads pointer indices 0 and 1 of both events, so both events must carry at least two
        // pointers.
        float px0 = prev.getX(0);
        float py0 = prev.getY(0);
        float px1 = prev.getX(1);
        float py1 = prev.getY(1);
        this.prevVecX = px1 - px0;
        this.prevVecY = py1 - py0;
        float cx0 = event.getX(0);
        float cy0 = event.getY(0);
        float cx1 = event.getX(1);
        float cy1 = event.getY(1);
        this.currVecX = cx1 - cx0;
        this.currVecY = cy1 - cy0;
    }

    protected final boolean isNearEdge(MotionEvent event) {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // The band is edgeSlop wide on every side; with a 1080-pixel width and a slop of 24, x
        // must lie between 24 and 1056.
        this.maxX = metrics.widthPixels - this.edgeSlop;
        this.maxY = metrics.heightPixels - this.edgeSlop;
        float x0 = event.getRawX();
        float y0 = event.getRawY();
        // The second pointer's position is its view-relative coordinate shifted by the first
        // pointer's view-minus-raw offset.
        float translateX = event.getX() - event.getRawX();
        float x1 = 0.0F;
        // With a single pointer, x1 and y1 stay 0, which is below a positive edgeSlop, so the
        // event counts as near the edge.
        if (1 < event.getPointerCount()) {
            x1 = translateX + event.getX(1);
        }

        float translateY = event.getY() - event.getRawY();
        float y1 = 0.0F;
        if (1 < event.getPointerCount()) {
            y1 = translateY + event.getY(1);
        }

        boolean p0inNone = x0 < edgeSlop || y0 < edgeSlop || x0 > maxX || y0 > maxY;
        boolean p1inNone = x1 < edgeSlop || y1 < edgeSlop || x1 > maxX || y1 > maxY;
        return p0inNone || p1inNone;
    }
}
