package app.editor.camera.core.sticker;

import android.view.MotionEvent;

import com.telrania.villagephotoframes.editorcamera.TextSticker.TextStickerView;

/**
 * What a sticker icon does while it is pressed (down), dragged (move) and released (up).
 */
public interface StickerIconEvent {

    default void onActionDown(TextStickerView view, MotionEvent event) {
    }

    default void onActionMove(TextStickerView view, MotionEvent event) {
    }

    void onActionUp(TextStickerView view, MotionEvent event);
}
