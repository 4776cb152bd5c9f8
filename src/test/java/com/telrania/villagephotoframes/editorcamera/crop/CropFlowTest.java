/*
 * Runs CustomCropActivity on a 200x100 PNG, left half red and right half blue, and checks ratio
 * buttons, rotation, flip, reset and where the saved crop goes for each
 * PhotoSelectionActivity.resultMode. resultMode is a static field, shared across activities and
 * tests, so each test sets it before opening a crop screen. open wraps the photo path in a Data
 * extra; colours at known pixels show how the crop was turned or mirrored. Mode 1 goes on to
 * EditActivity, mode 2 returns the path to the caller and finishes, mode 3 opens EffectsActivity.
 */
package com.telrania.villagephotoframes.editorcamera.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.telrania.villagephotoframes.editorcamera.effects.EffectsActivity;
import com.telrania.villagephotoframes.editorcamera.frames.PhotoSelectionActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropFlowTest {

    @Test
    public void cropRatioRotateFlipResetThenForwardSavesAndOpensEditor() throws Exception {
        PhotoSelectionActivity.resultMode = 1;
        CustomCropActivity activity = open(photo());
        CropImageView crop = activity.findViewById(R.id.crop_view);
        // With no ratio chosen the crop covers the whole 200x100 photo.
        assertSize(200, 100, crop.getCroppedImage());

        // Position 6 in the ratio list is 16:9; the check allows 0.02 for rounding to whole
        // pixels.
        tapRatio(activity, 6);   // 16:9
        Bitmap wide = crop.getCroppedImage();
        assertEquals(16 / 9f, (float) wide.getWidth() / wide.getHeight(), 0.02f);
        // Position 0 clears the ratio, so the crop is the full photo again.
        tapRatio(activity, 0);   // Reset
        assertSize(200, 100, crop.getCroppedImage());

        activity.findViewById(R.id.ll_rotate_right).performClick();
        Bitmap turned = crop.getCroppedImage();
        // A right turn swaps the sides to 100x200 and carries the red left half to the top, so 50,
        // 10 is red.
        assertSize(100, 200, turned);
        assertEquals(Color.RED, turned.getPixel(50, 10));
        activity.findViewById(R.id.ll_rotate_left).performClick();
        // After turning back, the flip mirrors left and right, so 10, 50 turns blue.
        activity.findViewById(R.id.ll_flip).performClick();
        Bitmap flipped = crop.getCroppedImage();
        assertSize(200, 100, flipped);
        assertEquals(Color.BLUE, flipped.getPixel(10, 50));
        tapRatio(activity, 0);
        // Reset also undoes the flip: red is on the left again.
        assertEquals(Color.RED, crop.getCroppedImage().getPixel(10, 50));

        activity.findViewById(R.id.iv_forward).performClick();
        Intent next = null;
        // Forward saves in the background; the loop idles the main looper up to 250 times, 20 ms
        // apart, until the next activity is started.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        Data data = next.getParcelableExtra("android.intent.extra.DATA");
        assertTrue(data.getImagePath().endsWith(".png") && new File(data.getImagePath()).length() > 0);
        // The Data passed on keeps the photo width 636 given by open.
        assertEquals(636, data.getPhotoWidth());
    }

    @Test
    public void savedCropReturnsToCallerInMode2AndOpensEffectsInMode3() throws Exception {
        PhotoSelectionActivity.resultMode = 2;
        CustomCropActivity caller = open(photo());
        // A null path shows a toast and keeps the crop screen open.
        caller.onImageSaved(null);                     // a failed save goes nowhere
        assertFalse(caller.isFinishing());
        assertEquals("Failed to save image", ShadowToast.getTextOfLatestToast());
        // A path finishes the screen with RESULT_OK and the path in the Data extra.
        caller.onImageSaved("/saved/crop.png");
        assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
        assertEquals("/saved/crop.png", ((Data) shadowOf(caller).getResultIntent().getParcelableExtra("android.intent.extra.DATA")).getImagePath());
        assertTrue(caller.isFinishing());

        // mode 3 on a landscape frame: the vertical ratio list leaves the photo its room
        PhotoSelectionActivity.resultMode = 3;
        CustomCropActivity last = open(photo(), 0);
        CropImageView crop = last.findViewById(R.id.crop_view);
        // On the 720x1280 screen, orientation 0 must still leave the crop view more than 400 px
        // each way.
        assertTrue(crop.getWidth() + "x" + crop.getHeight(), crop.getWidth() > 400 && crop.getHeight() > 400);
        last.onImageSaved("/saved/crop.png");
        // Mode 3 sends the saved crop to EffectsActivity.
        assertEquals(EffectsActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());

        // the exit dialog's buttons are readable on its white background
        CustomCropActivity leaving = open(photo());
        // Back asks for confirmation instead of leaving straight away.
        leaving.onBackPressed();
        Button yes = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(leaving.getColor(R.color.colorPrimary), yes.getCurrentTextColor());
        yes.performClick();
        // Runs the work the click posts before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(leaving.isFinishing());
    }

    // 200 x 100: left half red, right half blue
    private static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++)
            for (int y = 0; y < 100; y++)
                bitmap.setPixel(x, y, Color.BLUE);
        // A fixed name in the cache folder, so each call overwrites the previous file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static CustomCropActivity open(String path) {
        return open(path, 1);
    }

    private static CustomCropActivity open(String path, int orientation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomCropActivity.class)
                .putExtra("android.intent.extra.DATA", new Data(1, 0, "http://host/frame.png", orientation, path, null, 46, 0, 636, 556));
        return Robolectric.buildActivity(CustomCropActivity.class, intent).setup().get();
    }

    private static void tapRatio(CustomCropActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.ratio_recycler);
        list.scrollToPosition(position);
        // Measured and laid out at 720x200 so the holder for position exists before its ratio_icon
        // is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ratio_icon).performClick();
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Compared as one WxH string, so a failure shows both sizes.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
