/*
 * Pairs a drawable with one corner of the selected sticker. Down, move and up events are passed to
 * an optional StickerIconEvent, so one icon class can carry delete, flip or another action. The
 * gravity values follow the corner order of Sticker.getMappedBoundPoints.
 */
package app.editor.camera.core.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.telrania.villagephotoframes.editorcamera.TextSticker.TextStickerView;

/**
 * An icon on a corner of the selected sticker; gravity 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
 */
public class StickerIcon implements StickerIconEvent {

    private final Drawable drawable;
    private final int gravity;
    /**
     * This is null until setIconEvent is called. Events that reach an icon without one do nothing.
     */
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    public void draw(Canvas canvas, float x, float y, float radius) {
        // Centres a square with sides of 2 x radius on the point, rounding each edge. For example,
        // x 100, y 50 and radius 20 give bounds of 80, 30, 120, 70.
        drawable.setBounds(Math.round(x - radius), Math.round(y - radius),
                Math.round(x + radius), Math.round(y + radius));
        drawable.draw(canvas);
    }

    @Override
    public void onActionDown(TextStickerView view, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(view, event);
        }
    }

    @Override
    public void onActionMove(TextStickerView view, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(view, event);
        }
    }

    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(view, event);
        }
    }
}
