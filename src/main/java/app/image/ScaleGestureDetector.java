package app.image;

import android.view.MotionEvent;
import android.view.View;

import com.telrania.villagephotoframes.editorcamera.baseutils.Vector2D;

/**
 * Two-finger gesture detector: tracks the focus point, the span vector between the first two
 * pointers and the scale factor since the last accepted change.
 */
public class ScaleGestureDetector {

    /**
     * onScaleBegin is called when two fingers come down, onScale on each move while they stay
     * down. Values are measured from the last event for which onScale returned true (or from the
     * start).
     */
    public abstract static class OnScaleGestureListener {
        public abstract boolean onScaleBegin(View view, ScaleGestureDetector detector);

        public abstract boolean onScale(View view, ScaleGestureDetector detector);
    }

    private final OnScaleGestureListener listener;
    private boolean inProgress;
    private float focusX, focusY, prevLength, currLength;
    private final Vector2D span = new Vector2D();

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            inProgress = false;
            return true;
        }
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        span.set(dx, dy);
        focusX = (event.getX(0) + event.getX(1)) / 2f;
        focusY = (event.getY(0) + event.getY(1)) / 2f;
        currLength = (float) Math.sqrt(dx * dx + dy * dy);
        if (!inProgress) {
            prevLength = currLength;
            inProgress = listener.onScaleBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE && listener.onScale(view, this)) {
            prevLength = currLength;
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * A fresh copy each call, since Vector2D.angleBetween normalizes its arguments.
     */
    public Vector2D getCurrentSpanVector() {
        Vector2D copy = new Vector2D();
        copy.set(span);
        return copy;
    }

    public float getScaleFactor() {
        return prevLength > 0 ? currLength / prevLength : 1f;
    }
}
