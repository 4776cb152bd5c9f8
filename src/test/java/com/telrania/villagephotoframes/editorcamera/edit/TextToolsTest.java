/*
 * Drives the editor's text tool strip end to end under Robolectric. It builds an EditActivity from
 * a blank PNG saved to disk and the first portrait frame, opens the text panel, clicks tools by
 * adapter position, and reads what the sticker view draws onto a RecordingCanvas. The helpers
 * share the tools list, the sticker view and a running event time, so the test must assign tools
 * and view before calling any of them. With no text present, each of tools 1 to 8 only toasts;
 * after tool 0 adds text, the test styles, edits, deletes and finishes it, checking that done
 * removes the selection border.
 */
package com.telrania.villagephotoframes.editorcamera.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.TextSticker.RecordingCanvas;
import com.telrania.villagephotoframes.editorcamera.TextSticker.TextStickerView;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.camera.core.sticker.TextSticker;
import app.image.FrameIds;

@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {
    /**
     * Gives each run a fresh directory for the input photo, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RecyclerView tools;
    private TextStickerView view;
    /**
     * Running event time for synthetic touches; tap adds 50 ms per event, so the events of
     * consecutive taps always carry increasing times.
     */
    private long time;

    @Test
    public void textIsAddedStyledEditedDeletedAndSavedWithoutItsBorder() throws Exception {
        // The activity loads its photo from the path in the Data extra, so a real 300x200 PNG has
        // to exist on disk.
        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passing the first portrait frame's own photo box keeps the Data consistent with that
        // frame.
        int[] bounds = EditActivity.PORTRAIT_FRAME_BOUNDS[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("android.intent.extra.DATA", new Data(1, FrameIds.portraitFrames[0], null, 1,
                        photo.getPath(), null, bounds[0], bounds[1], bounds[2], bounds[3]));
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Opening the text panel comes first, since tool clicks items of rv_text.
        a.findViewById(R.id.ll_text).performClick();
        tools = a.findViewById(R.id.rv_text);
        view = a.findViewById(R.id.sv_main);
        // Each iteration resets the toast record so the assertion reads the toast from that click,
        // not one left over from an earlier tool.
        for (int tool = 1; tool <= 8; tool++) {
            ShadowToast.reset();
            tool(tool);
            assertEquals("please add text ", ShadowToast.getTextOfLatestToast());
        }

        // Tool 0 adds a default sticker; the recording canvas stores its text followed by a
        // description of its font, style number and underline flag.
        tool(0);
        assertTrue(drawn(), drawn().startsWith("Hello, world! font default 0 underline false"));
        // Three toggles in a row; afterwards the recorded style number is 3 and underline is on.
        tool(1);
        tool(2);
        tool(3);
        assertTrue(drawn(), drawn().contains(" 3 underline true"));     // bold + italic
        tool(4);
        // The font tool opens a list dialog; item 2 is DejaVuSerif.ttf, and the style number 3
        // survives the font change.
        AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, fonts.getListView().getAdapter().getCount());   // the fonts in assets
        shadowOf(fonts).clickOnItem(2);
        assertTrue(drawn(), drawn().contains("DejaVuSerif.ttf 3"));
        tool(5);
        AlertDialog colors = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = (ColorPickerView) shadowOf(colors).getView();
        // A view taken out of a dialog has no size, so the picker is laid out at 400x400 before
        // the touch at its right edge.
        picker.layout(0, 0, 400, 400);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 200, 0));   // outer ring: red
        colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tools 6, 7 and 8 each show their own SeekBar; the record ends with alpha 100, size 120.0
        // and shadow 10.0 rather than the raw progress values 20, 80 and 120.
        tool(6);
        ((SeekBar) a.findViewById(R.id.sb_size)).setProgress(20);
        tool(7);
        ((SeekBar) a.findViewById(R.id.sb_shadow)).setProgress(80);
        tool(8);
        ((SeekBar) a.findViewById(R.id.sb_opacity)).setProgress(120);
        assertTrue(drawn(), drawn().endsWith("color ff0000 alpha 100 size 120.0 shadow 10.0"));

        // The first sticker's centre is kept in view coordinates, so later taps can reach it after
        // a second sticker is added over it and deleted.
        TextSticker sticker = (TextSticker) view.getCurrentSticker();
        PointF centre = sticker.getMappedCenterPoint();
        assertEquals("Hi", editOnDoubleTap(centre, "Hi"));
        // Empty input is refused with a toast and leaves the text as "Hi".
        assertEquals("Hi", editOnDoubleTap(centre, ""));
        assertEquals("Empty Text Can't be accepted", ShadowToast.getTextOfLatestToast());

        tool(0);                                                          // a second sticker, on the first
        // Bound points come as x, y pairs, so indices 2 and 3 are the second corner.
        float[] corners = view.getCurrentSticker().getMappedBoundPoints();
        tap(corners[2], corners[3]);                                      // its delete icon
        assertNull(view.getCurrentSticker());
        // Tapping the first sticker selects it again, so it is drawn with its border.
        tap(centre.x, centre.y);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals(1, canvas.texts.size());
        assertEquals(4, canvas.lines);                                    // the selected one's border
        // Done deselects the sticker: the text is still drawn, but the four border lines are gone.
        a.findViewById(R.id.image_done).performClick();
        canvas = new RecordingCanvas();
        view.draw(canvas);
        assertTrue(canvas.texts.get(0).startsWith("Hi font"));
        assertEquals(0, canvas.lines);
    }

    /**
     * Measures and lays out the list at 2000x200 on every call so the wanted position has a view
     * holder; without a layout, findViewHolderForAdapterPosition finds nothing.
     */
    private void tool(int position) {
        tools.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 2000, 200);
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs work posted by the click, such as dialogs and toasts, before the caller checks for
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String drawn() {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // Texts of all stickers are joined with " / ", so startsWith checks the first sticker and
        // endsWith the last.
        return String.join(" / ", canvas.texts);
    }

    /**
     * Two taps at the same point form a double tap, which opens the edit dialog; the helper
     * returns the current sticker's text after OK.
     */
    private String editOnDoubleTap(PointF centre, String text) {
        tap(centre.x, centre.y);
        tap(centre.x, centre.y);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextSticker) view.getCurrentSticker()).getText();
    }

    private void tap(float x, float y) {
        // Each tap is a down then an up at the same point, both with down time 0 and event times
        // 50 ms apart.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            time += 50;
            view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
        }
    }
}
