/*
 * Keeps its stickers in add order, draws them after its children, and runs one touch at a time
 * through down, move and up. The down looks for an icon of the selected sticker first, then for a
 * sticker, and saves that sticker's matrix. A move either hands off to the icon or rebuilds the
 * matrix from the saved one plus the finger's offset. Icon handlers call back into the public
 * methods here, and each change is reported to the optional listener.
 */
package com.telrania.villagephotoframes.editorcamera.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.editor.camera.core.sticker.Sticker;
import app.editor.camera.core.sticker.StickerIcon;

/**
 * Draws its stickers over its children. A touch selects the topmost sticker under it and drags it; the selected
 * sticker gets a border and the corner icons. A touch on no sticker clears the selection and is passed on to the
 * views below. Locked: no border, no icons, touches ignored.
 */
public class TextStickerView extends FrameLayout {

    /**
     * Every call site, here and in the icon handlers, checks for a null listener first.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerChanged();

        void onStickerDragFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);
    }

    /**
     * List order is z-order: drawing walks forward and hit testing walks backward, so the last
     * sticker added is both on top and found first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Each icon's gravity picks a corner from the mapped bound points: x at gravity*2 and y just
     * after it.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix at the down; drags and zooms rebuild from it rather than
     * adding small steps.
     */
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    /**
     * Distance in px a finger must travel before a press counts as a drag.
     */
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    /**
     * The last clicked sticker and its event time, used to spot a second click within the
     * double-tap timeout.
     */
    private Sticker lastClickedSticker;
    private long lastClickTime;
    private boolean locked;
    private boolean constrained;
    /**
     * Once set, it stays set for the gesture, so a drag that comes back near its start is still
     * not a click.
     */
    private boolean moved;
    private float downX;
    private float downY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Icons are drawn and hit-tested as circles of 16 dp, which is 48 px at density 3.
        iconRadius = 16 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] p = currentSticker.getMappedBoundPoints();
        // Joining the point pairs in the order 0, 1, 3, 2 closes the outline, so pairs 0 and 3 are
        // opposite corners, and so are pairs 1 and 2.
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        for (StickerIcon icon : icons) {
            icon.draw(canvas, p[icon.getGravity() * 2], p[icon.getGravity() * 2 + 1], iconRadius);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked lets every touch fall through to the views below.
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // Icons are checked before stickers, so an icon that lies over another sticker
                // still wins and the selection is kept.
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    currentSticker = findSticker(x, y);
                }
                invalidate();
                // findSticker has cleared the selection. Returning false refuses the gesture, so
                // later moves and the up go to other views.
                if (currentSticker == null) {
                    return false;
                }
                downMatrix.set(currentSticker.getMatrix());
                if (currentIcon != null) {
                    currentIcon.onActionDown(this, event);
                } else if (listener != null) {
                    listener.onStickerTouchedDown(currentSticker);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                } else if (currentSticker != null && (moved || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    moved = true;
                    // Resets, then translates by the whole offset from the down, so rounding never
                    // piles up across moves.
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(x - downX, y - downY);
                    if (constrained) {
                        keepInside(currentSticker);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.onActionUp(this, event);
                    currentIcon = null;
                } else if (currentSticker != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        onClick(currentSticker, event.getEventTime());
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void onClick(Sticker sticker, long time) {
        listener.onStickerClicked(sticker);
        // Every click is reported. A second click on the same sticker within the timeout is also
        // reported as a double tap, and the record is cleared so that a third quick click starts a
        // new pair.
        if (sticker == lastClickedSticker && time - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClickedSticker = null;
            listener.onStickerDoubleTapped(sticker);
        } else {
            lastClickedSticker = sticker;
            lastClickTime = time;
        }
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] p = currentSticker.getMappedBoundPoints();
        for (StickerIcon icon : icons) {
            // The hit radius equals the drawn radius, and where circles overlap the first icon in
            // the list wins.
            if (Math.hypot(x - p[icon.getGravity() * 2], y - p[icon.getGravity() * 2 + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Moves the sticker back so its bounding box lies inside the view (its left and top edges win when it is larger).
     */
    private void keepInside(Sticker sticker) {
        float[] p = sticker.getMappedBoundPoints();
        float left = Math.min(Math.min(p[0], p[2]), Math.min(p[4], p[6]));
        float right = Math.max(Math.max(p[0], p[2]), Math.max(p[4], p[6]));
        float top = Math.min(Math.min(p[1], p[3]), Math.min(p[5], p[7]));
        float bottom = Math.max(Math.max(p[1], p[3]), Math.max(p[5], p[7]));
        // For example, in a view 1000 wide, a box spanning -30 to 200 moves +30, one spanning 900
        // to 1100 moves -100, and one spanning -50 to 1100 moves +50.
        float dx = left < 0 ? -left : Math.min(0, getWidth() - right);
        float dy = top < 0 ? -top : Math.min(0, getHeight() - bottom);
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /**
     * Adds the sticker centred in the view, scaled down to fit it, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // The scale is capped at 1, so only large stickers shrink: a 2000x1000 sticker in a
        // 1000x1500 view gets min(1, 0.5, 1.5) = 0.5.
        float scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight()));
        sticker.getMatrix().setScale(scale, scale);
        // Centres the scaled size: the 1000x500 result above lands at (0, 500).
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker sticker = currentSticker;
        if (sticker != null) {
            // Only the selected sticker can be removed; with none selected, nothing happens and no
            // callback fires.
            stickers.remove(sticker);
            currentSticker = null;
            if (listener != null) {
                listener.onStickerDeleted(sticker);
            }
            invalidate();
        }
    }

    public void flipCurrentSticker(boolean horizontally) {
        if (currentSticker != null) {
            currentSticker.flip(horizontally);
            if (listener != null) {
                listener.onStickerFlipped(currentSticker);
            }
            invalidate();
        }
    }

    /**
     * Scales the selected sticker about its centre by the touch's distance from it and turns it by the touch's angle,
     * both measured against the touch down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        PointF c = currentSticker.getMappedCenterPoint();
        // For example, a down 100 px from the centre and a move 150 px away give a scale of 1.5.
        // Going from straight right of the centre to straight below it adds +90 degrees, since y
        // grows downward.
        float scale = (float) (Math.hypot(event.getX() - c.x, event.getY() - c.y)
                / Math.hypot(downX - c.x, downY - c.y));
        double angle = Math.atan2(event.getY() - c.y, event.getX() - c.x) - Math.atan2(downY - c.y, downX - c.x);
        matrix.postScale(scale, scale, c.x, c.y);
        matrix.postRotate((float) Math.toDegrees(angle), c.x, c.y);
        if (listener != null) {
            listener.onStickerChanged();
        }
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /**
     * Invalidates because locking hides the border and icons on the next draw; the selection
     * itself is kept.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Only drags are clamped; zoom and rotation are not checked against the edges.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }
}
