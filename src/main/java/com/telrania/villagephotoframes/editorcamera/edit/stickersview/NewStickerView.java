/*
 * An image view that acts as a sticker. At construction it installs a multi-touch listener and
 * forwards that listener's tap callback to the optional selection listener. onDraw outlines the
 * whole view in the primary colour while the border flag is on. The bitmap is kept so callers can
 * read back what they set, and alpha goes through the view's image alpha.
 */
package com.telrania.villagephotoframes.editorcamera.edit.stickersview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.telrania.villagephotoframes.editorcamera.R;

import app.editor.camera.core.image.MultiTouchListener;

/**
 * An image sticker the user moves, zooms and rotates; a touch selects it. A border marks the
 * selected one and is shown from the start.
 */
public class NewStickerView extends ImageView {

    public interface StickerListener {
        void onStickerSelected(NewStickerView sticker);
    }

    private Bitmap bitmap;
    private boolean borderVisible = true;
    private StickerListener listener;
    private final Paint borderPaint = new Paint();

    public NewStickerView(Context context) {
        super(context);
        // With wrap-content frame params, the view takes its image's size inside a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke. The stroke is centred on the view's edge, so about half of it falls
        // outside the view's bounds.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        setOnTouchListener(new MultiTouchListener(null, () -> {
            // The listener is read at tap time, so one set after construction is still used.
            if (listener != null)
                listener.onStickerSelected(this);
        }));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public int getBitmapAlpha() {
        return getImageAlpha();
    }

    public void setBitmapAlpha(int alpha) {
        // The range is 0 to 255. It changes only the image, not the border, which has its own
        // paint.
        setImageAlpha(alpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderVisible)
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }
}
