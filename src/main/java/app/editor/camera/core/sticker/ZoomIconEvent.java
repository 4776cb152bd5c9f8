/*
 * Drives the selected sticker's zoom from its icon: moves reshape it through the view, and the
 * lift reports the finished zoom to any listener.
 */
package app.editor.camera.core.sticker;

import android.view.MotionEvent;

import com.telrania.villagephotoframes.editorcamera.TextSticker.TextStickerView;

/**
 * Scales and rotates the selected sticker about its centre while its icon is dragged.
 */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(TextStickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(TextStickerView view, MotionEvent event) {
        // Each move restarts from the matrix the view saved at the down, so repeated moves never
        // compound.
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        if (view.getOnStickerOperationListener() != null) {
            view.getOnStickerOperationListener().onStickerZoomFinished(view.getCurrentSticker());
        }
    }
}
