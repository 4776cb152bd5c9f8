/*
 * Tests MySmileysActivity, which lists images saved under Pictures/<app name>, opens each in
 * EmojiPreviewActivity and passes the chosen one on to FinalActivity for sharing. It also checks
 * that the preview resumes its postponed enter transition when there is no path or the file is not
 * an image, and that the empty-state text shows when nothing was saved. Before each test, storage
 * read permission is granted and the image folder is computed.
 */
package com.telrania.villagephotoframes.editorcamera.previewing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.share.FinalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.frame.load.FrameOption;
import app.task.ImageLoadTask;

@RunWith(RobolectricTestRunner.class)
public class MySmileysActivityTest {

    private Application app;
    private File dir;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The folder is the app's name under the public Pictures directory. The listing test
        // writes its images here.
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
    }

    private MySmileysActivity openMyImages() throws InterruptedException {
        MySmileysActivity activity = Robolectric.buildActivity(MySmileysActivity.class).setup().get();
        // Polls for up to 200 rounds of 20 ms, until either the empty text appears or the grid
        // gets its adapter. Idling the main looper each round runs whatever the background load
        // posted back.
        for (int i = 0; i < 200 && activity.findViewById(R.id.text_no_smileys).getVisibility() == View.GONE
                && ((RecyclerView) activity.findViewById(R.id.rv_my_smileys)).getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void listsSavedImagesOpensOneAndSharesIt() throws Exception {
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"})
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        // Loads the same folder directly on the test thread to get the expected order. Each item's
        // getTitle is the path the activity must send as the image path extra.
        List<FrameOption> expected = new ImageLoadTask(app, null).loadImages();
        MySmileysActivity activity = openMyImages();
        RecyclerView grid = activity.findViewById(R.id.rv_my_smileys);
        // The grid is measured and laid out by hand at 480 by 800. Without a layout,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());

        Intent preview = null;
        // After the loop, preview holds the intent for the second image, at index 1.
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_my_smiley).performClick();
            preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(EmojiPreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(expected.get(i).getTitle(), preview.getStringExtra("android.intent.extra.IMAGE_PATH"));
        }

        EmojiPreviewActivity previewActivity = Robolectric.buildActivity(EmojiPreviewActivity.class, preview).setup().get();
        previewActivity.findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(previewActivity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(expected.get(1).getTitle(), share.getStringExtra("android.intent.extra.IMAGE_PATH"));
        // Sharing starts FinalActivity with the same path and finishes the preview.
        assertTrue(previewActivity.isFinishing());

        Robolectric.buildActivity(FinalActivity.class, share).setup();
        // Toast state is reset between tests, so null means FinalActivity showed no toast when
        // opened from the preview.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewStartsItsEnterTransitionWithNoPathOrAFileThatIsNoImage() throws Exception {
        File text = new File(app.getCacheDir(), "notes.png");
        Files.write(text.toPath(), "no image".getBytes());
        // The first intent has no path at all, and the second has a .png name on a file that holds
        // text.
        for (Intent intent : new Intent[]{new Intent(app, EmojiPreviewActivity.class),
                new Intent(app, EmojiPreviewActivity.class).putExtra("android.intent.extra.IMAGE_PATH", text.getPath())}) {
            // The activity's transition state is a private framework field, so it is read through
            // reflection.
            Object transitions = ReflectionHelpers.getField(Robolectric.buildActivity(EmojiPreviewActivity.class, intent).setup().get(), "mActivityTransitionState");
            // Picasso batches its results for 200 ms, so the clock moves on while it decodes
            for (int i = 0; i < 100 && (boolean) ReflectionHelpers.getField(transitions, "mIsEnterPostponed"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // The enter transition must be resumed even when loading fails, or the preview would
            // stay postponed.
            assertFalse((boolean) ReflectionHelpers.getField(transitions, "mIsEnterPostponed"));
        }
    }

    @Test
    public void showsNoImagesWhenNoneWereSaved() throws Exception {
        // No images were written in this test, so the empty text shows and the grid does not.
        MySmileysActivity activity = openMyImages();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_no_smileys).getVisibility());
        assertFalse(activity.findViewById(R.id.rv_my_smileys).isShown());
    }
}
