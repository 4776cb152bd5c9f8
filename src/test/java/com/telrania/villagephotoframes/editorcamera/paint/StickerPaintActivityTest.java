/*
 * Runs StickerPaintActivity as the editor opens it, on a white sticker that
 * EraseCropActivityTest.editorWithSticker provides. It paints through the colour swatches, uses
 * undo and redo, switches to multi mode and checks that Done returns a PNG path that the editor
 * loads back as the sticker. A second test makes the save fail and checks that the editor keeps
 * its bitmap. Strokes and frames come from KtStickerPaintViewTest's helpers.
 */
package com.telrania.villagephotoframes.editorcamera.paint;

import static com.telrania.villagephotoframes.editorcamera.paint.KtStickerPaintViewTest.frame;
import static com.telrania.villagephotoframes.editorcamera.paint.KtStickerPaintViewTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.Wait;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.telrania.villagephotoframes.editorcamera.erase.EraseCropActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerPaintActivityTest {

    @Test
    public void stickerIsPaintedUndoneRedoneInTwoColoursAndSavedBack() throws Exception {
        EditActivity editor = EraseCropActivityTest.editorWithSticker(KtStickerPaintViewTest.white());
        editor.findViewById(R.id.iv_sticker_paint).performClick();
        // Robolectric only records the launch, so the paint activity is built by hand from the
        // intent the editor sent. That intent is also reused later to route the result back.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        StickerPaintActivity activity = Robolectric.buildActivity(StickerPaintActivity.class, open).setup().get();
        KtStickerPaintView view = activity.findViewById(R.id.sticker_paint_view);
        RecyclerView swatches = activity.findViewById(R.id.rv_hair_colors);
        int mocha = ContextCompat.getColor(activity, R.color.colorMocha);
        int coffee = ContextCompat.getColor(activity, R.color.colorCoffee);

        // The swatch at adapter position 2 is the mocha colour, as the assertion below requires.
        View mochaSwatch = swatches.findViewHolderForAdapterPosition(2).itemView;
        mochaSwatch.performClick();
        // The stroke below must still come out mocha, so a repeat click on the selected swatch
        // must not change the brush.
        mochaSwatch.performClick();                    // again, before the list is laid out anew
        stroke(view, 50);
        assertEquals(mocha, frame(view).getPixel(100, 50));
        activity.findViewById(R.id.ll_undo).performClick();
        // Undo removes the whole stroke, leaving the white sticker beneath.
        assertEquals(Color.WHITE, frame(view).getPixel(100, 50));
        activity.findViewById(R.id.ll_redo).performClick();
        assertEquals(mocha, frame(view).getPixel(100, 50));

        activity.findViewById(R.id.ll_multi_mode).performClick();
        // Lets the swatch list rebind after the mode switch before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        swatches.findViewHolderForAdapterPosition(1).itemView.performClick();
        stroke(view, 150);
        Bitmap shown = frame(view);
        // In multi mode the earlier mocha stroke keeps its colour after coffee is chosen.
        assertEquals(mocha, shown.getPixel(100, 50));
        assertEquals(coffee, shown.getPixel(100, 150));

        activity.findViewById(R.id.ll_done).performClick();
        // Saving completes asynchronously, so the test polls until the activity finishes.
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getStringExtra("android.intent.extra.IMAGE_PATH").endsWith(".png"));
        // Delivering the result makes the editor reload its sticker from the returned file, so the
        // saved pixels must carry both strokes.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, result);
        Bitmap saved = editor.currentSticker.getBitmap();
        assertEquals(mocha, saved.getPixel(100, 50));
        assertEquals(coffee, saved.getPixel(100, 150));
    }

    @Test
    public void aFailedSaveReturnsNoPathAndTheEditorKeepsTheSticker() throws Exception {
        EditActivity editor = EraseCropActivityTest.editorWithSticker(KtStickerPaintViewTest.white());
        Bitmap before = editor.currentSticker.getBitmap();
        // Creating a plain file named "main" in the files folder means no directory of that name
        // can be created there, so the save must fail.
        assertTrue(new File(editor.getFilesDir(), "main").createNewFile());     // no folder can be made there
        editor.findViewById(R.id.iv_sticker_paint).performClick();
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        StickerPaintActivity activity = Robolectric.buildActivity(StickerPaintActivity.class, open).setup().get();
        // Done is pressed without painting, since only the failed save is under test.
        activity.findViewById(R.id.ll_done).performClick();
        Wait.until(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertNull(result.getStringExtra("android.intent.extra.IMAGE_PATH"));
        // The result is still delivered as RESULT_OK, so the editor must cope with a missing path
        // on its own. assertSame requires the very same Bitmap object, not just equal pixels.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, result);
        assertSame(before, editor.currentSticker.getBitmap());
    }
}
