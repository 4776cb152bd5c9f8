/*
 * Tests the frame and background pickers against a local stub content server that serves files
 * from stubs/content on port 8089. open builds FramesActivity in mode 1, titled Select Frame, or
 * mode 2, titled Select Background. The test waits until the list also holds the downloaded items.
 * tap clicks one item and returns the Data handed to PhotoSelectionActivity, and the test checks
 * its frame id, image URL, orientation, mode and photo box. Built-in items carry a FrameIds id and
 * no URL, while downloaded ones carry id 0 and a URL on the stub server.
 */
package com.telrania.villagephotoframes.editorcamera.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.Wait;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.image.FrameIds;
import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FramesFlowTest {
    /**
     * Started before each test and stopped after it, so the port is free for the next run.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(8089, new File("stubs/content"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void framesAndBackgroundsOpenPhotoSelectionWithTheFrame() throws Exception {
        FramesActivity frames = open(1);
        RecyclerView list = frames.findViewById(R.id.rv_frames);
        // The download runs in the background, so the count is polled rather than read once.
        Wait.until(() -> list.getAdapter().getItemCount() == 24);   // 20 built-in + 4 downloaded
        assertEquals("Select Frame", frames.getSupportActionBar().getTitle());

        // Position 0 is the first built-in frame: portrait, with the first portrait frame's photo
        // box.
        Data portrait = tap(frames, list, 0);
        assertEquals(FrameIds.frames[0], portrait.getFrameId());
        assertNull(portrait.getImageUrl());
        assertEquals(1, portrait.getOrientation());
        assertEquals(1, portrait.getMode());
        int[] bounds = EditActivity.PORTRAIT_FRAME_BOUNDS[0];
        assertEquals(bounds[0] + "," + bounds[1] + "," + bounds[2] + "," + bounds[3], box(portrait));

        // Positions 0 to 19 are built-in, so 21 is the second downloaded item, a landscape frame
        // with its own photo box.
        Data landscape = tap(frames, list, 21);
        assertEquals(0, landscape.getFrameId());
        assertTrue(landscape.getImageUrl(), landscape.getImageUrl().matches("http://127\\.0\\.0\\.1:8089/frames/images/frame_l1\\.png"));
        assertEquals(0, landscape.getOrientation());
        assertEquals("120,30,1060,500", box(landscape));

        FramesActivity backgrounds = open(2);
        RecyclerView bgList = backgrounds.findViewById(R.id.rv_frames);
        Wait.until(() -> bgList.getAdapter().getItemCount() == 24);
        assertEquals("Select Background", backgrounds.getSupportActionBar().getTitle());
        // Built-in background 1 maps to FrameIds.backgrounds[1], and position 20 is the first
        // downloaded background.
        assertEquals(FrameIds.backgrounds[1], tap(backgrounds, bgList, 1).getFrameId());
        assertTrue(tap(backgrounds, bgList, 20).getImageUrl().endsWith("/frames/images/bg_p1.png"));
    }

    private static FramesActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class)
                .putExtra("android.intent.extra.DATA", new Data(mode, 0, null, 1, null, null, 0, 0, 0, 0));
        return Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
    }

    private static Data tap(FramesActivity activity, RecyclerView list, int position) {
        // Scrolling and then laying out at 720x1280 makes sure the target position has a view
        // holder to click.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_rv_frames).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("android.intent.extra.DATA");
    }

    private static String box(Data data) {
        // Joins x, y, width and height with commas so one assertion checks the whole photo box.
        return data.getPhotoX() + "," + data.getPhotoY() + "," + data.getPhotoWidth() + "," + data.getPhotoHeight();
    }

}
