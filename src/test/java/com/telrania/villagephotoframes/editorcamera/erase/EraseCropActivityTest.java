/*
 * Checks the erase flow with native graphics on a 360x640dp xhdpi screen, so pixels are really
 * drawn and getPixel reflects the erasing. The public static helper builds an editor on a blank
 * photo and the first portrait frame, then adds the given bitmap as a sticker. The test starts the
 * eraser from the editor's erase button, drags the brush across the middle and presses done. It
 * then returns the eraser's result to the editor, whose sticker must then be transparent at its
 * centre and still red near its top.
 */
package com.telrania.villagephotoframes.editorcamera.erase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.Wait;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.image.FrameIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EraseCropActivityTest {

    /** The editor (mode 1, first portrait frame) with the bitmap added as the selected sticker. */
    public static EditActivity editorWithSticker(Bitmap sticker) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "photo.png");
        // The PNG is encoded in memory and then written in one call to the path the Data extra
        // carries.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(photo.toPath(), png.toByteArray());
        int[] b = EditActivity.PORTRAIT_FRAME_BOUNDS[0];
        Intent intent = new Intent(context, EditActivity.class).putExtra("android.intent.extra.DATA",
                new Data(1, FrameIds.portraitFrames[0], null, 1, photo.getPath(), null, b[0], b[1], b[2], b[3]));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        editor.addSticker(sticker);
        return editor;
    }


    @Test
    public void dragErasesTheStickerUnderTheBrushAndDoneBringsItBack() throws Exception {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        EditActivity editor = editorWithSticker(red);
        editor.findViewById(R.id.ll_erase).performClick();
        // The eraser is started asynchronously, so the test polls until the start request is
        // recorded.
        Wait.until(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        // The same intent is used to build the eraser and later to deliver its result, so
        // Robolectric can pair the result with that request.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        EraseCropActivity eraser = Robolectric.buildActivity(EraseCropActivity.class, open).setup().get();

        // The brush circle sits yOffset above the finger: this drag moves it across the middle.
        BrushView brush = eraser.findViewById(R.id.brush_view);
        // Adding yOffset to the finger's y places the brush circle on the view's vertical centre.
        float x = brush.getWidth() / 2f, y = brush.getHeight() / 2f + brush.yOffset;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The first event lands 30 pixels left of centre and the move and up 30 pixels right
            // of it, so the brush sweeps 60 pixels through the middle.
            brush.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], x + (i == 0 ? -30 : 30), y, 0));
        }
        eraser.findViewById(R.id.text_erase_done).performClick();
        // Done finishes the eraser asynchronously, so the result code is read only after it is
        // finishing.
        Wait.until(eraser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(eraser).getResultIntent());

        Bitmap shown = editor.currentSticker.getBitmap();
        // (50, 50) is the centre of the 100x100 red sticker, on the brush path, so it is erased.
        assertEquals(Color.TRANSPARENT, shown.getPixel(50, 50));
        // (50, 10) lies near the top edge, away from the brush, so it keeps its red.
        assertEquals(Color.RED, shown.getPixel(50, 10));
    }
}
