/*
 * Keeps StickerEntity objects in a list and draws them in insertion order, so later ones sit on
 * top. Touches go to a move detector and a rotate detector, and their listeners change only the
 * selected entity's centre or angle, then invalidate so onDraw repaints the whole list. A caller
 * that changes an entity itself calls updateEntity for the same redraw.
 */
package com.velvoro.mma.celebrityselfie.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvoro.mma.celebrityselfie.view.gesture.MoveGestureDetector;
import com.velvoro.mma.celebrityselfie.view.gesture.RotateGestureDetector;
import com.velvoro.mma.celebrityselfie.view.gesture.SimpleOnMoveListener;
import com.velvoro.mma.celebrityselfie.view.gesture.SimpleOnRotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer: draws its entities in order; one finger moves the selected one, two fingers
 * turn it. The last entity added is the selected one.
 */
public class MotionView extends View {
    private final List<StickerEntity> entities = new ArrayList<>();
    private StickerEntity selectedEntity;
    private final MoveGestureDetector moveGestureDetector;
    private final RotateGestureDetector rotateGestureDetector;

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moveGestureDetector = new MoveGestureDetector(context, new MoveListener());
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener());
    }

    public void addEntity(StickerEntity entity) {
        entities.add(entity);
        // Selection always follows the newest entity, and no touch here picks an older one.
        selectedEntity = entity;
        invalidate();
    }

    public void clearEntities() {
        entities.clear();
        // With no selection, onTouchEvent turns touches away, so the listeners never run against a
        // null entity.
        selectedEntity = null;
        invalidate();
    }

    /**
     * Redraws the entity after a change to it.
     */
    public void updateEntity(StickerEntity entity) {
        // The argument is not read; the whole view is invalidated.
        invalidate();
    }

    public StickerEntity getSelectedEntity() {
        return selectedEntity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedEntity == null) {
            // Returning false leaves the touch unconsumed, so views below can take it.
            return false;
        }
        // Both detectors see every event, the rotate detector first. Returning true claims the
        // gesture, so its later events keep coming here.
        rotateGestureDetector.onTouchEvent(event);
        moveGestureDetector.onTouchEvent(event);
        return true;
    }

    private final class MoveListener extends SimpleOnMoveListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF delta = detector.getDelta();
            // The delta goes straight onto the centre in view pixels, with no scaling.
            selectedEntity.moveBy(delta.x, delta.y);
            invalidate();
            return true;
        }
    }

    private final class RotateListener extends SimpleOnRotateListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The detector measures the turn counterclockwise; the canvas turns clockwise.
            selectedEntity.rotateBy(-detector.getRotation());
            invalidate();
            return true;
        }
    }
}
