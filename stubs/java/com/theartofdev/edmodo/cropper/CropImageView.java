// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper, not served):
// shows the bitmap with a crop rectangle that is dragged by its inside (move) or corners (resize),
// with optional fixed aspect ratio, rotate, horizontal flip, reset and the cropped bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /**
     * This stub's Guidelines has only OFF and ON, while the library's enum also has ON_TOUCH,
     * which shows the lines only while the crop window is being touched.
     */
    public enum Guidelines { OFF, ON }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF crop = new RectF();   // in bitmap pixels
    private Bitmap original, bitmap;
    private Guidelines guidelines = Guidelines.OFF;
    private int aspectX, aspectY;             // 0 = free
    private float scale = 1, offsetX, offsetY, lastX, lastY;
    private int corner = -1;                  // 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.original = bitmap;
        this.bitmap = bitmap;
        fitCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        fitCropRect();
    }

    /** Back to the original image, free ratio and the whole image as crop. */
    public void resetCropRect() {
        bitmap = original;
        aspectX = aspectY = 0;
        fitCropRect();
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        transform(matrix);
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        transform(matrix);
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null)
            return null;
        int left = Math.round(crop.left), top = Math.round(crop.top);
        return Bitmap.createBitmap(bitmap, left, top, Math.min(Math.round(crop.width()), bitmap.getWidth() - left),
                Math.min(Math.round(crop.height()), bitmap.getHeight() - top));
    }

    // Applies the matrix to the image and the crop rectangle alike; a fixed ratio is fitted anew.
    private void transform(Matrix matrix) {
        if (bitmap == null)
            return;
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        matrix.mapRect(crop);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (aspectX > 0)
            fitCropRect();
        else
            invalidate();
    }

    // The largest centred rectangle of the ratio, or the whole image when the ratio is free.
    private void fitCropRect() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            float cw = w, ch = h;
            if (aspectX > 0) {
                ch = w * aspectY / aspectX;
                if (ch > h) {
                    ch = h;
                    cw = h * aspectX / aspectY;
                }
            }
            crop.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        }
        invalidate();
    }

    private void fitImage() {
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        fitImage();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        float l = offsetX + crop.left * scale, t = offsetY + crop.top * scale;
        float r = offsetX + crop.right * scale, b = offsetY + crop.bottom * scale;
        canvas.drawRect(0, 0, getWidth(), t, shadePaint);
        canvas.drawRect(0, b, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, t, l, b, shadePaint);
        canvas.drawRect(r, t, getWidth(), b, shadePaint);
        canvas.drawRect(l, t, r, b, linePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (r - l) * i / 3, t, l + (r - l) * i / 3, b, linePaint);
                canvas.drawLine(l, t + (b - t) * i / 3, r, t + (b - t) * i / 3, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;
        fitImage();
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - (i == 1 || i == 2 ? crop.right : crop.left), y - (i >= 2 ? crop.bottom : crop.top)) < reach)
                        corner = i;
                }
                if (corner < 0 && !crop.contains(x, y))
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0)
                    crop.offset(Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right)),
                            Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom)));
                else
                    resize(x, y);
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // Moves the dragged corner while the opposite one stays put, within the image and the ratio.
    private void resize(float x, float y) {
        boolean right = corner == 1 || corner == 2, bottom = corner >= 2;
        float anchorX = right ? crop.left : crop.right, anchorY = bottom ? crop.top : crop.bottom;
        float maxW = right ? bitmap.getWidth() - anchorX : anchorX, maxH = bottom ? bitmap.getHeight() - anchorY : anchorY;
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        float w = Math.min(Math.max(right ? x - anchorX : anchorX - x, min), maxW);
        float h = Math.min(Math.max(bottom ? y - anchorY : anchorY - y, min), maxH);
        if (aspectX > 0) {
            h = w * aspectY / aspectX;
            if (h > maxH) {
                h = maxH;
                w = h * aspectX / aspectY;
            }
        }
        crop.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h, right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }
}
