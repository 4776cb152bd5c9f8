package app.editor.camera.core.sticker;

import android.view.MotionEvent;

import com.telrania.villagephotoframes.editorcamera.TextSticker.TextStickerView;

/**
 * Removes the selected sticker when its icon is released.
 */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
