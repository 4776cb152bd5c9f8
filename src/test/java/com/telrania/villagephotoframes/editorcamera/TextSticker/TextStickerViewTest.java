/*
 * Drives TextStickerView with synthetic touch events and checks selection, double taps,
 * constrained dragging, locking and the four corner icons. setUp records each listener callback
 * name into events through a dynamic proxy, installs icons at gravities 0 to 3, turns on
 * constraining and lays the view out at 1000x1000. Every touch advances a shared clock by 50 ms,
 * so the spacing between events, which double-tap detection reads, follows the order of calls.
 */
package com.telrania.villagephotoframes.editorcamera.TextSticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.camera.core.sticker.DeleteIconEvent;
import app.editor.camera.core.sticker.FlipHorizontallyEvent;
import app.editor.camera.core.sticker.FlipVerticallyEvent;
import app.editor.camera.core.sticker.StickerIcon;
import app.editor.camera.core.sticker.StickerIconEvent;
import app.editor.camera.core.sticker.TextSticker;
import app.editor.camera.core.sticker.ZoomIconEvent;

/**
 * A 1000x1000 view; each sticker is 400x200 and is added centred (300..700 x 400..600).
 */
@RunWith(RobolectricTestRunner.class)
public class TextStickerViewTest {
    /**
     * Callback names in the order the view fired them; the second test compares the whole list.
     */
    private final List<String> events = new ArrayList<>();
    private TextStickerView view;
    /**
     * Event time in ms, raised by 50 on every touch and never reset within a test.
     */
    private long time;

    @Before
    public void setUp() {
        view = new TextStickerView(RuntimeEnvironment.getApplication(), null);
        // The handler records the method name and returns null for every callback; the ternary
        // only turns the add call into an expression.
        view.setOnStickerOperationListener((TextStickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TextStickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> events.add(method.getName()) ? null : null));
        // Gravities 0 to 3 put the icons at the sticker's corners: the second test finds flip
        // horizontal top-left, delete top-right, flip vertical bottom-left and zoom bottom-right.
        view.setIcons(Arrays.asList(icon(0, new FlipHorizontallyEvent()), icon(1, new DeleteIconEvent()),
                icon(2, new FlipVerticallyEvent()), icon(3, new ZoomIconEvent())));
        // Constrained keeps a dragged sticker's bounds inside the view, as the drag towards 2000,
        // 900 shows.
        view.setConstrained(true);
        view.layout(0, 0, 1000, 1000);
    }

    @Test
    public void touchSelectsTheTopmostStickerDoubleTapsAndDragsInsideUnlessLocked() {
        TextSticker first = addSticker();
        // A drag of -200 in x moves the centre from 500 to 300, so the first sticker now spans
        // 100..500.
        drag(500, 500, 300, 500);
        assertEquals(300, first.getMappedCenterPoint().x, 0.5f);
        TextSticker second = addSticker();
        // The second sticker is added centred at 300..700, so x 200 hits only the first.
        tap(200, 500);                       // only the first lies there
        assertSame(first, view.getCurrentSticker());
        tap(400, 500);                       // both lie there: the one added last is on top
        assertSame(second, view.getCurrentSticker());
        assertFalse(events.contains("onStickerDoubleTapped"));   // quick taps on two stickers
        // A second quick tap on the same sticker, 100 ms after the previous down, fires exactly
        // one double tap.
        tap(400, 500);
        assertEquals(1, events.stream().filter("onStickerDoubleTapped"::equals).count());

        // Moving by 1600, 400 would put the centre at 2000, 900; x is clamped to 800 so the 400 px
        // wide sticker's right edge meets 1000, and y 900 already puts the 200 px high sticker's
        // bottom at 1000.
        drag(400, 500, 2000, 900);           // constrained: stops at the right and bottom edges
        assertEquals(800, second.getMappedCenterPoint().x, 0.5f);
        assertEquals(900, second.getMappedCenterPoint().y, 0.5f);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 50, 50));       // no sticker: passed on, selection cleared
        assertNull(view.getCurrentSticker());

        // Locked, the view ignores a down even on the sticker now at 800, 900.
        view.setLocked(true);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 800, 900));
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void cornerIconsZoomFlipAndDeleteTheSelectedSticker() {
        TextSticker sticker = addSticker();
        // The zoom icon at 700, 600 is (200, 100) from the centre 500, 500; at 900, 700 it is
        // (400, 200), so the sticker scales 2x to 800x400 around the centre.
        drag(700, 600, 900, 700);            // zoom icon dragged twice as far from the centre
        // Corners in order top-left, top-right, bottom-left, bottom-right.
        assertArrayEquals(new float[]{100, 300, 900, 300, 100, 700, 900, 700}, sticker.getMappedBoundPoints(), 0.5f);

        tap(100, 300);                       // flip horizontally
        tap(100, 700);                       // flip vertically
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        float[] origin = new float[2];
        // Mapping 0,0 through the last concatenated matrix gives where the sticker's own origin is
        // drawn; both flips move it to the bottom-right.
        canvas.matrix.mapPoints(origin);     // the sticker's own corner 0,0 is drawn at the opposite corner
        assertArrayEquals(new float[]{900, 700}, origin, 0.5f);
        assertEquals(4, canvas.lines);       // border; the icons stay where they were
        assertSame(sticker, view.getCurrentSticker());

        tap(900, 300);                       // delete
        assertNull(view.getCurrentSticker());
        assertFalse(touch(MotionEvent.ACTION_DOWN, 500, 500));
        // The exact sequence is compared, so any extra callback, for example one for an icon tap,
        // fails the test.
        assertEquals(Arrays.asList("onStickerAdded", "onStickerChanged", "onStickerZoomFinished", "onStickerFlipped",
                "onStickerFlipped", "onStickerDeleted"), events);
    }

    private static StickerIcon icon(int gravity, StickerIconEvent event) {
        // An empty ColorDrawable: only the icon's gravity and event matter here.
        StickerIcon icon = new StickerIcon(new ColorDrawable(), gravity);
        icon.setIconEvent(event);
        return icon;
    }

    private TextSticker addSticker() {
        // The 400x200 size comes from the drawable's intrinsic size; the view centres the sticker
        // and selects it, which lets the zoom drag right after adding work without a tap first.
        TextSticker sticker = new TextSticker(view.getContext());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(400);
        drawable.setIntrinsicHeight(200);
        sticker.setDrawable(drawable);
        sticker.setText("Hi");
        view.addSticker(sticker);
        return sticker;
    }

    private boolean touch(int action, float x, float y) {
        time += 50;
        // downTime is 0 for every event, so only eventTime carries the 50 ms spacing.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // One MOVE jumps straight to the end point.
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }
}
