/*
 * Opens FinalActivity on a PNG saved under Pictures/<app name> and checks the requested
 * orientation, the saved-location toast and the aspect of the displayed image. It then checks that
 * sharing sends a content URI from the app's file provider, which reads back the same bytes as the
 * file. The displayed image loads asynchronously, so the test polls for it.
 */
package com.telrania.villagephotoframes.editorcamera.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.telrania.villagephotoframes.editorcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    @Test
    public void showsTheSavedImageAndSendsItThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the public Pictures folder sits in external storage (the provider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        dir.mkdirs();
        File image = new File(dir, "saved.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, FinalActivity.class)
                .putExtra("android.intent.extra.IMAGE_PATH", image.getPath())
                .putExtra("android.intent.extra.IMAGE_ORIENTATION", 0);
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class, intent).setup().get();

        // The orientation extra of 0, which equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, must
        // be applied through setRequestedOrientation.
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals("Image saved in Pictures/" + app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        ImageView shown = activity.findViewById(R.id.image_final);
        // Polls for up to 200 rounds, each a 20 ms sleep plus 50 ms of looper time, until the
        // image loader sets a drawable.
        for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The loader may scale the image, so the test compares the aspect ratio rather than the
        // size: 40/30 ≈ 1.333, within 0.01.
        assertEquals(40 / 30f, shown.getDrawable().getIntrinsicWidth() / (float) shown.getDrawable().getIntrinsicHeight(), 0.01f);

        activity.findViewById(R.id.ll_final_share).performClick();
        // The started intent wraps the real ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the URI through the content resolver goes through the provider, so equal bytes
        // show that the URI maps to the saved file.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }
}
