package app.image;

import android.view.MotionEvent;
import android.view.View;

import com.telrania.villagephotoframes.editorcamera.baseutils.Vector2D;

/**
 * Two-finger gesture detector: tracks the focus point, the span vector between the first two
 * pointers and the scale factor since the last accepted change.
 */
public class g_2 {

    /**
     * a is called when two fingers come down, c on each move while they stay down. Values are
     * measured from the last event for which c returned true (or from the start).
     */
    public abstract static class b {
        public abstract boolean a(View view, g_2 detector);

        public abstract boolean c(View view, g_2 detector);
    }

    private final b listener;
    private boolean inProgress;
    private float focusX, focusY, prevLength, currLength;
    private final Vector2D span = new Vector2D();

    public g_2(b listener) {
        this.listener = listener;
    }

    public boolean k(View view, MotionEvent event) {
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
            inProgress = listener.a(view, this);
        } else if (action == MotionEvent.ACTION_MOVE && listener.c(view, this)) {
            prevLength = currLength;
        }
        return true;
    }

    public boolean j() {
        return inProgress;
    }

    public float f() {
        return focusX;
    }

    public float g() {
        return focusY;
    }

    /**
     * A fresh copy each call, since Vector2D.angleBetween normalizes its arguments.
     */
    public Vector2D c() {
        Vector2D copy = new Vector2D();
        copy.set(span);
        return copy;
    }

    public float i() {
        return prevLength > 0 ? currLength / prevLength : 1f;
    }
}
