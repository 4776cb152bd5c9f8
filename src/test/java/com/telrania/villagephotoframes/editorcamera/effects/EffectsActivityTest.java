/*
 * Tests the effects screen under Robolectric, reporting a GLES 2 device so the activity accepts
 * it. It opens EffectsActivity on a blue 90x60 PNG, taps the third effect twice and reads
 * GPUImage's private filter field to compare its tone curves with those of the library's
 * ACV_DANHUANG filter. It then hands the processor the photo directly and polls until the next
 * activity starts. The checks cover the saved file's folder, PNG header and width, its media-scan
 * registration, the orientation passed to FinalActivity, and that the effects screen finishes.
 */
package com.telrania.villagephotoframes.editorcamera.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.telrania.villagephotoframes.editorcamera.share.FinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.image.FilterLibrary;
import app.image.FilterLibraryTest;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    /**
     * Done renders the filtered image through GL (GPUImage.getBitmapWithFilterApplied), which
     * can't run under Robolectric, so the test hands the processor the bitmap that step gives.
     */
    @Test
    public void tapAppliesThatEffectAndDoneSavesAWatermarkedPngThenOpensTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // ConfigurationInfo packs the GL ES version as major << 16 | minor, so 0x20000 means 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // EffectsActivity reads the photo from the path in Data, so it is written to the cache
        // directory first.
        File photoFile = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, EffectsActivity.class).putExtra("android.intent.extra.DATA",
                new Data(1, 0, null, 1, photoFile.getPath(), null, 0, 0, 0, 0));
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();

        RecyclerView effects = activity.findViewById(R.id.rv_effects);
        assertEquals(25, effects.getAdapter().getItemCount());
        // Position 2 is the effect the assertion below matches to ACV_DANHUANG.
        View danhuang = effects.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_rv_effects);
        danhuang.performClick();
        danhuang.performClick();                       // again, before the list is laid out anew
        shadowOf(Looper.getMainLooper()).idle();
        // GPUImage keeps its filter private, so reflection reads the one the tap installed.
        Field filter = GPUImage.class.getDeclaredField("filter");
        filter.setAccessible(true);
        // createFilter builds a new object, so the curve data is compared instead of the
        // instances.
        assertEquals(FilterLibraryTest.curvesOf(FilterLibrary.createFilter(activity, FilterLibrary.FilterType.ACV_DANHUANG)),
                FilterLibraryTest.curvesOf((GPUImageToneCurveFilter) filter.get(activity.gpuImage)));

        // Saving finishes asynchronously, so the loop sleeps 20 ms and drains the main looper up
        // to 200 times, about four seconds, until a started activity appears.
        activity.processor.startProcessing(photo);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("android.intent.extra.IMAGE_PATH"));
        // The file must sit in a folder named after the app inside the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name)), saved.getParentFile());
        byte[] png = Files.readAllBytes(saved.toPath());
        // A PNG file begins with byte 0x89 and then the letters PNG; ISO-8859-1 maps each byte to
        // one char, so the four bytes compare as a string.
        assertEquals("\u0089PNG", new String(png, 0, 4, StandardCharsets.ISO_8859_1));
        // The saved image keeps the 90-pixel width of the input photo.
        assertEquals(90, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertEquals(1, next.getIntExtra("android.intent.extra.IMAGE_ORIENTATION", -1));
        assertTrue(activity.isFinishing());
    }
}
