/*
 * Checks how KtStickerPaintView draws finger strokes over a bitmap. In single-colour mode every
 * stroke takes the current brush colour, in multi-colour mode each stroke keeps the colour it was
 * drawn in, and paint only shows where the bitmap is opaque. The package-visible helpers build a
 * laid-out view, render one frame of it and play a stroke, and StickerPaintActivityTest reuses
 * them.
 */
package com.telrania.villagephotoframes.editorcamera.paint;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KtStickerPaintViewTest {

    /** A paint view over the given bitmap, laid out at the bitmap's size. */
    static KtStickerPaintView paintView(Bitmap bitmap) {
        KtStickerPaintView view = new KtStickerPaintView(RuntimeEnvironment.getApplication());
        view.setBitmap(bitmap);
        // Lays out without a measure pass so that the view's width and height equal the bitmap's.
        // frame() takes its output size from them.
        view.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return view;
    }

    static Bitmap frame(KtStickerPaintView view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    /** A horizontal finger stroke at height y, drawn frame by frame as a device would. */
    static void stroke(KtStickerPaintView view, float y) {
        // The stroke goes down at x 20, moves to 180 and lifts there, so pixel (100, y) lies on
        // it.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {20, 180, 180};
        for (int i = 0; i < 3; i++) {
            // The down time is 0 and the event time is i ms, so the three events arrive in order.
            // The meta state is 0.
            MotionEvent event = MotionEvent.obtain(0, i, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            // Renders after every event, so the view draws while the stroke is still in progress
            // as well as after it ends.
            frame(view);
        }
    }

    static Bitmap white() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @Test
    public void singleModeStrokesFollowTheBrushAndMultiModeStrokesKeepTheirColour() {
        KtStickerPaintView view = paintView(white());
        view.setBrushColor(Color.RED);
        stroke(view, 50);
        view.setBrushColor(Color.GREEN);
        // In single mode the stroke already drawn in red turns green once the brush changes.
        assertEquals(Color.GREEN, frame(view).getPixel(100, 50));

        view.setMultiColorMode(true);
        view.setBrushColor(Color.BLUE);
        stroke(view, 150);
        view.setBrushColor(Color.YELLOW);
        Bitmap shown = frame(view);
        // The stroke drawn before multi mode was switched on keeps the colour it had then, green,
        // and the blue stroke ignores the later change to yellow.
        assertEquals(Color.GREEN, shown.getPixel(100, 50));
        assertEquals(Color.BLUE, shown.getPixel(100, 150));
        // The midpoint between the strokes at y 50 and y 150 stays white, so neither stroke
        // spreads that far.
        assertEquals(Color.WHITE, shown.getPixel(100, 100));
    }

    @Test
    public void strokesOnlyColourTheOpaquePartOfTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas left = new Canvas(bitmap);
        // Only the left half, x 0 to 100, becomes opaque white. The right half stays transparent.
        left.clipRect(0, 0, 100, 200);
        left.drawColor(Color.WHITE);
        KtStickerPaintView view = paintView(bitmap);
        view.setBrushColor(Color.RED);
        stroke(view, 100);
        Bitmap shown = frame(view);
        assertEquals(Color.RED, shown.getPixel(50, 100));
        // The stroke at y 100 crosses both halves, but only its part over the opaque half shows.
        assertEquals(Color.TRANSPARENT, shown.getPixel(150, 100));
    }
}
