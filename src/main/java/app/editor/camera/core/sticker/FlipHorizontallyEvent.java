package app.editor.camera.core.sticker;

import android.view.MotionEvent;

import com.telrania.villagephotoframes.editorcamera.TextSticker.TextStickerView;

/**
 * Mirrors the selected sticker horizontally when its icon is released.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.flipCurrentSticker(true);
    }
}
