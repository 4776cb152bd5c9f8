package app.editor.camera.core.image;

import android.view.MotionEvent;
import android.view.View;

import com.telrania.villagephotoframes.editorcamera.baseutils.Vector2D;

import app.editor.camera.core.edit.MainImageListener;
import app.image.ScaleGestureDetector;

/**
 * Moves the touched view with one finger and moves, zooms and rotates it with two. A touch-down
 * is reported to the MainImageListener; every event is then handed on to the next listener.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final View.OnTouchListener next;
    private final MainImageListener mainImageListener;
    private final ScaleGestureDetector detector = new ScaleGestureDetector(new Transform());
    private float downX, downY;

    public MultiTouchListener(View.OnTouchListener next) {
        this(next, null);
    }

    public MultiTouchListener(View.OnTouchListener next, MainImageListener mainImageListener) {
        this.next = next;
        this.mainImageListener = mainImageListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (mainImageListener != null)
                    mainImageListener.onMainImageSelected();
                break;
            case MotionEvent.ACTION_MOVE:
                // Event points are in the view's own coordinates, which move with it, so the
                // finger stays at downX, downY once the view has followed it.
                if (!detector.isInProgress() && event.getPointerCount() == 1)
                    move(view, event.getX() - downX, event.getY() - downY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(index);
                downY = event.getY(index);
                break;
            default:
        }
        if (next != null)
            next.onTouch(view, event);
        return true;
    }

    private static void move(View view, float dX, float dY) {
        float[] delta = new float[]{dX, dY};
        // Through the view's scale and rotation into the parent's coordinates.
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    private static final class Transform extends ScaleGestureDetector.OnScaleGestureListener {
        private float lastX, lastY;
        private final Vector2D lastSpan = new Vector2D();

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            lastX = detector.getFocusX();
            lastY = detector.getFocusY();
            lastSpan.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            move(view, detector.getFocusX() - lastX, detector.getFocusY() - lastY);
            float scale = Math.max(0.2f, Math.min(3f, view.getScaleX() * detector.getScaleFactor()));
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(view.getRotation() + Vector2D.angleBetween(lastSpan, detector.getCurrentSpanVector()));
            // false keeps the gesture's start as the reference: the view's own coordinates
            // already turn and scale with it.
            return false;
        }
    }
}
