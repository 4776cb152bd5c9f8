package com.telrania.villagephotoframes.editorcamera.TextSticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowTypeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a view draws on it (Robolectric's legacy graphics draw no pixels): each text line with the paint it is
 * drawn with, the number of lines (sticker borders) and the last matrix concatenated (a sticker's placement).
 */
public class RecordingCanvas extends Canvas {
    public final List<String> texts = new ArrayList<>();
    public final Matrix matrix = new Matrix();
    public int lines;

    public RecordingCanvas() {
        super(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void concat(Matrix matrix) {
        this.matrix.set(matrix);
        super.concat(matrix);
    }

    @Override
    public void drawText(String text, int start, int end, float x, float y, Paint paint) {
        String font = paint.getTypeface() == null ? "default 0" : ((ShadowTypeface) Shadow.extract(paint.getTypeface()))
                .getFontDescription().getFamilyName() + " " + paint.getTypeface().getStyle();
        texts.add(text.substring(start, end) + " font " + font + " underline " + paint.isUnderlineText()
                + " color " + Integer.toHexString(paint.getColor() & 0xffffff) + " alpha " + paint.getAlpha()
                + " size " + paint.getTextSize() + " shadow " + ((ShadowPaint) Shadow.extract(paint)).getShadowRadius());
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        lines++;
    }
}
