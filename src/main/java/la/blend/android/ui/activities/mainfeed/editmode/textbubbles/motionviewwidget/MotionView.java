/*
 * Keeps an ordered list of MotionEntity objects, paints them in onDraw and sends touches to four
 * gesture detectors that edit the selected entity's layer. A down event hit-tests from the top of
 * the list, stores the result as the selection and tells the callback. The later events of that
 * gesture go to the detectors only while a selection exists. The scale, rotate and move listeners
 * apply their deltas to the selected layer and redraw. The tap listener reports taps and double
 * taps to the callback only for GenieMotionEntity instances. All listeners read the shared
 * selection, so it must be set on the down event before any of them runs.
 */
package la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieMotionEntity;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.MotionEntity;
import la.blend.android.utils.gesturedetectors.MoveGestureDetector;
import la.blend.android.utils.gesturedetectors.RotateGestureDetector;

/**
 * Draws a list of entities and lets the user pick one by touching it, then drag, pinch and rotate
 * it. A touch that starts outside every entity is not consumed, so it reaches the views behind.
 */
public class MotionView extends FrameLayout {

    public interface MotionViewCallback {
        /**
         * Receives null both when nothing is selected and when the selected entity is not a
         * GenieMotionEntity.
         */
        void onEntitySelected(@Nullable GenieMotionEntity entity);

        void onEntityDoubleTap(@NonNull GenieMotionEntity entity);

        void onEntityTap(@NonNull GenieMotionEntity entity);
    }

    /**
     * Drawn in list order, so the last entity is on top.
     */
    private final List<MotionEntity> entities = new ArrayList<>();
    /**
     * Set on every ACTION_DOWN, so a touch on empty space clears it; the gesture listeners read it
     * on each event.
     */
    @Nullable
    private MotionEntity selectedEntity;

    /**
     * One paint is shared by every entity's draw; the filter flag smooths bitmaps that the entity
     * matrix scales or rotates.
     */
    private final Paint entityPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Nullable
    private MotionViewCallback motionViewCallback;

    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;
    private GestureDetector gestureDetector;

    public MotionView(Context context) {
        super(context);
        init(context);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A FrameLayout skips onDraw unless told otherwise.
        setWillNotDraw(false);

        // Each listener edits the layer of whichever entity is selected when its event arrives,
        // not of a fixed entity.
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener());
        moveGestureDetector = new MoveGestureDetector(context, new MoveListener());
        gestureDetector = new GestureDetector(context, new TapsListener());
    }

    public void setMotionViewCallback(@Nullable MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    @Nullable
    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    /**
     * Adds the entity where its layer already places it. Adding an entity that is already here, or
     * null, does nothing.
     */
    public void addEntity(@Nullable MotionEntity entity) {
        // List.contains compares with equals, so an entity equal to one already listed is skipped
        // as well.
        if (entity == null || entities.contains(entity)) {
            return;
        }
        entities.add(entity);
        invalidate();
    }

    /**
     * Centres the entity on its canvas, adds it and selects it.
     */
    public void addEntityAndPosition(@Nullable MotionEntity entity) {
        if (entity == null) {
            return;
        }
        // The centre is moved even when the entity is already listed, so calling this again
        // recentres an existing entity and selects it.
        entity.moveToCanvasCenter();
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        selectEntity(entity);
        invalidate();
    }

    /**
     * Removes every entity without releasing it, because feed cells keep their headline entity
     * and add it again later.
     */
    public void resetEntities() {
        // Clearing the list also reports a null selection to the callback through selectEntity.
        entities.clear();
        selectEntity(null);
        invalidate();
    }

    private void selectEntity(@Nullable MotionEntity entity) {
        selectedEntity = entity;
        if (motionViewCallback != null) {
            // A non-text entity still becomes the selection and can be dragged, but the callback
            // sees null for it.
            motionViewCallback.onEntitySelected(entity instanceof GenieMotionEntity ? (GenieMotionEntity) entity : null);
        }
        invalidate();
    }

    /**
     * The topmost entity under the point, or null.
     */
    @Nullable
    private MotionEntity findEntityAtPoint(float x, float y) {
        PointF point = new PointF(x, y);
        // Walks from the end because later entities are drawn over earlier ones; if entities at
        // index 0 and 1 both contain the point, index 1 is returned.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).pointInLayerRect(point)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each entity rebuilds its matrix from its layer inside draw, so layer changes made by the
        // gestures show on the next frame.
        for (MotionEntity entity : entities) {
            entity.draw(canvas, entityPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Selection changes only on ACTION_DOWN; moves and extra pointers keep acting on the
        // entity picked when the first finger went down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MotionEntity touched = findEntityAtPoint(event.getX(), event.getY());
            selectEntity(touched);
            if (touched == null) {
                // Returning false on the down event means no later events of this gesture are sent
                // here, so the views behind receive them.
                return false;
            }
            // Keeps a pager behind from taking the drag away from the entity.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        // Covers later events of a gesture whose selection was cleared meanwhile, for example by
        // resetEntities.
        if (selectedEntity == null) {
            return false;
        }

        // Every detector sees each event, so a two-finger gesture can scale, rotate and move the
        // entity at the same time.
        scaleGestureDetector.onTouchEvent(event);
        rotateGestureDetector.onTouchEvent(event);
        moveGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class TapsListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap is confirmed only after the double-tap timeout passes without a second
            // tap, so the first tap of a double tap never reaches onEntityTap.
            if (motionViewCallback != null && selectedEntity instanceof GenieMotionEntity) {
                motionViewCallback.onEntityTap((GenieMotionEntity) selectedEntity);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (motionViewCallback != null && selectedEntity instanceof GenieMotionEntity) {
                motionViewCallback.onEntityDoubleTap((GenieMotionEntity) selectedEntity);
            }
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (selectedEntity != null) {
                // The scale factor is the ratio since the previous scale event, not since the
                // gesture began, so each call passes only the latest change.
                selectedEntity.getLayer().postScale(detector.getScaleFactor());
                invalidate();
            }
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            if (selectedEntity != null) {
                selectedEntity.getLayer().postRotate(detector.getRotationDegreesDelta());
                invalidate();
            }
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            if (selectedEntity != null) {
                PointF delta = detector.getFocusDelta();
                selectedEntity.getLayer().postTranslate(delta.x, delta.y);
                invalidate();
            }
            return true;
        }
    }
}
