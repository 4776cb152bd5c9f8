/*
 * Drives EditActivity on an hdpi 540x960 screen with a ContentServer on port 8089 serving the
 * stubs/content folder: the photo in its frame slot, frame changes, blending and moving, a gallery
 * pick through crop, collage images, stickers, overlays and addons, saving, cascading, selection
 * and recreation. start builds the Data the editor is opened with; photo writes PNGs, red on the
 * left and blue on the right, into a temporary folder so flips show as colour changes. click and
 * touch drive RecyclerView rows and raw multi-pointer events, and Wait.until idles the main looper
 * while downloads and saves finish.
 */
package com.telrania.villagephotoframes.editorcamera.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.Wait;
import com.telrania.villagephotoframes.editorcamera.crop.CustomCropActivity;
import com.telrania.villagephotoframes.editorcamera.edit.stickersview.NewStickerView;
import com.telrania.villagephotoframes.editorcamera.frames.PhotoSelectionActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.image.FrameIds;
import stubserver.ContentServer;

/**
 * The editor on a 540x960 screen, so frame slots (given for 720x1280) are scaled by 0.75.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * Key of the Data extra, used both for what is sent to the editor and for what it starts.
     */
    private static final String DATA = "android.intent.extra.DATA";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Frame, sticker and overlay data the tests wait for come from this server.
        server = ContentServer.start(8089, new File("stubs/content"));
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, freeing the port for the next test.
        server.stop();
    }

    @Test
    public void photoSitsInTheFrameSlotFramesChangeBlendAndMove() throws Exception {
        EditActivity a = start(1, photo(300, 200), null);
        // The photo is the first child of fl_save, so the other children draw over it.
        assertSame(a.mainImage, ((FrameLayout) a.findViewById(R.id.fl_save)).getChildAt(0));
        // The slot 46, 0, 636, 556 becomes 34.5, 0, 477, 417 at 0.75.
        assertSlot(a.mainImage, 46, 0, 636, 556);
        assertEquals(220, a.mainImage.getImageAlpha());

        a.findViewById(R.id.ll_frames).performClick();
        RecyclerView frames = a.findViewById(R.id.rv_frames);
        assertEquals(View.VISIBLE, frames.getVisibility());
        Wait.until(() -> frames.getAdapter().getItemCount() == 12);   // 10 built-in, 2 downloaded portrait
        // Row 1 is a built-in frame; the photo moves to that frame's slot.
        click(frames, 1, R.id.image_rv_frames);
        assertSlot(a.mainImage, 124, 0, 558, 596);
        assertEquals(View.GONE, a.findViewById(R.id.fl_rv_stickers).getVisibility());
        // Opened again before the next pick.
        a.findViewById(R.id.ll_frames).performClick();
        click(frames, 11, R.id.image_rv_frames);
        assertSlot(a.mainImage, 80, 60, 560, 520);                   // frame_p2 of frames/1380.json
        // The downloaded frame loads asynchronously; it has arrived when the foreground's
        // background is the 90 px wide bitmap.
        Wait.until(() -> a.foregroundImage.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) a.foregroundImage.getBackground()).getBitmap().getWidth() == 90);

        ((SeekBar) a.findViewById(R.id.sb_blend)).setProgress(100);
        // With no sticker selected, the blend bar sets the photo's alpha.
        assertEquals(100, a.mainImage.getImageAlpha());

        // 60 and 45 are the translation the photo already had, the scaled slot origin 80, 60; the
        // one-finger drag adds 20, 30 to it.
        touch(a.mainImage, MotionEvent.ACTION_DOWN, 10, 10);
        touch(a.mainImage, MotionEvent.ACTION_MOVE, 30, 40);
        touch(a.mainImage, MotionEvent.ACTION_UP, 30, 40);
        assertEquals(20f, a.mainImage.getTranslationX() - 60f, 0.01f);
        assertEquals(30f, a.mainImage.getTranslationY() - 45f, 0.01f);
        touch(a.mainImage, MotionEvent.ACTION_DOWN, 100, 100);
        // A second pointer goes down at 200, 100, 100 px right of the first.
        touch(a.mainImage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Moved to 150, 0 and 150, 200, the two pointers are 200 apart on a vertical line: the
        // span doubles from 100 and the line turns from horizontal to vertical, 90 degrees.
        touch(a.mainImage, MotionEvent.ACTION_MOVE, 150, 0, 150, 200);
        assertEquals(2f, a.mainImage.getScaleX(), 0.01f);
        assertEquals(90f, a.mainImage.getRotation(), 0.01f);
    }

    @Test
    public void galleryPhotoGoesThroughCropAndReplacesThePhoto() throws Exception {
        EditActivity a = start(1, photo(300, 200), null);
        a.findViewById(R.id.ll_gallery).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 picks from the gallery.
        dialog.getListView().performItemClick(null, 1, 1);          // Camera, Gallery, Cancel
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        String picked = photo(120, 160);
        // The pick is answered with a file Uri to a new 120x160 photo.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));

        // The editor sends the pick on to crop, setting resultMode to 2 so the crop comes back as
        // a result.
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CustomCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(2, PhotoSelectionActivity.resultMode);
        assertEquals(picked, ((Data) cropIntent.getParcelableExtra(DATA)).getImagePath());
        CustomCropActivity crop = Robolectric.buildActivity(CustomCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.iv_forward).performClick();
        // Forward saves in the background; finishing means the result has been set.
        Wait.until(crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        // The crop's result is handed back as the editor's activity result.
        shadowOf(a).receiveResult(cropIntent, shadowOf(crop).getResultCode(), result);

        Bitmap cropped = BitmapFactory.decodeFile(((Data) result.getParcelableExtra(DATA)).getImagePath());
        // The editor loads the cropped file as mainBitmap and shows that same bitmap.
        assertEquals(cropped.getWidth(), a.mainBitmap.getWidth());
        assertEquals(cropped.getHeight(), a.mainBitmap.getHeight());
        assertSame(a.mainBitmap, ((BitmapDrawable) a.mainImage.getDrawable()).getBitmap());
    }

    @Test
    public void collageImagesLocalOnlineStickersAndOverlaysAreAddedSelectedFlippedDeleted() throws Exception {
        // Mode 2 with two collage photos; each becomes a sticker view.
        EditActivity a = start(2, null, new String[]{photo(200, 100), photo(200, 100)});
        FrameLayout stickers = a.findViewById(R.id.fl_stickers);
        assertEquals(2, stickers.getChildCount());
        // Sticker and overlay categories load from the server; both must arrive before the panels
        // are used.
        Wait.until(() -> a.stickerCategories != null && a.overlayCategories != null);

        a.findViewById(R.id.ll_stickers).performClick();
        RecyclerView local = a.findViewById(R.id.rv_stickers_local);
        // Local row 1 adds one sticker, placed at the origin.
        click(local, 1, R.id.image_local_sticker);
        assertEquals(3, stickers.getChildCount());
        assertEquals(0f, stickers.getChildAt(2).getX(), 0f);         // only collage images cascade

        a.findViewById(R.id.ll_stickers).performClick();
        click(local, 0, R.id.image_local_sticker);                    // "more stickers online"
        RecyclerView categories = a.findViewById(R.id.rv_stickers);
        RecyclerView sub = a.findViewById(R.id.rv_sub_stickers);
        // The server provides two categories, stickers first and overlays second.
        assertEquals(2, categories.getAdapter().getItemCount());
        // View id 0 makes click press the row itself.
        click(categories, 0, 0);
        Wait.until(() -> sub.getAdapter() != null);
        click(sub, 1, R.id.imageview);
        // The sticker is added only after its image downloads.
        Wait.until(() -> stickers.getChildCount() == 4);
        assertEquals(96, ((NewStickerView) stickers.getChildAt(3)).getBitmap().getWidth());

        a.findViewById(R.id.ll_overlays).performClick();
        // The current sub list adapter is kept so the wait below can see the overlay list replace
        // it.
        RecyclerView.Adapter<?> stickerList = sub.getAdapter();
        click(categories, 1, 0);
        Wait.until(() -> sub.getAdapter() != stickerList);
        click(sub, 0, R.id.imageview);
        Wait.until(() -> stickers.getChildCount() == 5);
        NewStickerView overlay = (NewStickerView) stickers.getChildAt(4);
        assertEquals(120, overlay.getBitmap().getWidth());            // rain_grey.png
        // A newly added overlay becomes the current sticker.
        assertSame(overlay, a.currentSticker);

        NewStickerView first = (NewStickerView) stickers.getChildAt(0);
        // Touching the first collage image selects it, shows its border, hides the overlay's and
        // moves it to the last child index.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        assertSame(first, a.currentSticker);
        assertTrue(first.getBorderVisibility());
        assertFalse(overlay.getBorderVisibility());
        assertSame(first, stickers.getChildAt(4));                    // collage: brought to front
        ((SeekBar) a.findViewById(R.id.sb_blend)).setProgress(90);
        // With a sticker selected, the blend bar sets that sticker's bitmap alpha instead of the
        // photo's.
        assertEquals(90, first.getBitmapAlpha());

        // Flip mirrors the bitmap itself, so its left edge pixel goes from red to blue.
        int y = first.getBitmap().getHeight() / 2;
        assertEquals(Color.RED, first.getBitmap().getPixel(0, y));
        a.findViewById(R.id.ll_flip).performClick();
        assertEquals(Color.BLUE, first.getBitmap().getPixel(0, y));
        a.findViewById(R.id.ll_delete).performClick();
        // Delete removes the current sticker, and the selection passes to the overlay, now the top
        // child.
        assertEquals(4, stickers.getChildCount());
        assertEquals(-1, stickers.indexOfChild(first));
        assertSame(overlay, a.currentSticker);
    }

    @Test
    public void eachAddonGroupFillsTheGridAndATapAddsItAtHalfSize() throws Exception {
        EditActivity a = start(1, photo(300, 200), null);
        // Six addon groups in the order of the six buttons; each round adds one sticker, so round
        // i's sticker is child i.
        int[][] groups = {a.animalAddons, a.birdAddons, a.hutAddons, a.layerAddons, a.treeAddons, a.vehicleAddons};
        int[] buttons = {R.id.ll_addonbutton1, R.id.ll_addonbutton2, R.id.ll_addonbutton3,
                R.id.ll_addonbutton4, R.id.ll_addonbutton5, R.id.ll_addonbutton6};
        FrameLayout stickers = a.findViewById(R.id.fl_stickers);
        RecyclerView grid = a.findViewById(R.id.rv_addon);
        for (int i = 0; i < 6; i++) {
            // The panel is reopened each round, since a pick hides the grid.
            a.findViewById(R.id.ll_addon).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.main_addon).getVisibility());
            a.findViewById(buttons[i]).performClick();
            assertEquals(groups[i].length, grid.getAdapter().getItemCount());
            click(grid, 2, R.id.imageview);
            Bitmap full = BitmapFactory.decodeResource(a.getResources(), groups[i][2]);
            Bitmap added = ((NewStickerView) stickers.getChildAt(i)).getBitmap();
            // The sticker is half the decoded resource in each side, by integer division: a 301 px
            // wide image gives 150.
            assertEquals(full.getWidth() / 2, added.getWidth());
            assertEquals(full.getHeight() / 2, added.getHeight());
            assertEquals(View.GONE, grid.getVisibility());
        }
    }

    @Test
    public void doneSavesTheLayoutAndOpensCropInMode3() throws Exception {
        EditActivity a = start(1, photo(300, 200), null);
        // Done saves the layout in the background and then finishes.
        a.findViewById(R.id.image_done).performClick();
        Wait.until(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCropActivity.class.getName(), next.getComponent().getClassName());
        // Done sets the static resultMode to 3 for the crop screen, while the Data mode stays 1.
        assertEquals(3, PhotoSelectionActivity.resultMode);
        Data data = next.getParcelableExtra(DATA);
        assertEquals(1, data.getMode());
        Bitmap saved = BitmapFactory.decodeFile(data.getImagePath());
        // The saved image has the size of saveLayout.
        assertEquals(a.saveLayout.getWidth(), saved.getWidth());
        assertEquals(a.saveLayout.getHeight(), saved.getHeight());
        // the photo (alpha 220) is saved as the screen shows it, over the white behind it
        Bitmap screen = Bitmap.createBitmap(saved.getWidth(), saved.getHeight(), Bitmap.Config.ARGB_8888);
        a.findViewById(R.id.fl_root).draw(new Canvas(screen));
        // One pixel inside the photo, compared as hex so a mismatch shows both colours.
        assertEquals(Integer.toHexString(screen.getPixel(273, 208)), Integer.toHexString(saved.getPixel(273, 208)));
    }

    @Test
    public void addedImagesCascadeBy25UntilTheScreenEdge() throws Exception {
        // 22 photos: 21 fit the cascade and the 22nd starts over.
        String[] paths = new String[22];
        for (int i = 0; i < paths.length; i++)
            paths[i] = photo(40, 40);
        EditActivity a = start(2, null, paths);
        FrameLayout stickers = a.findViewById(R.id.fl_stickers);
        assertEquals(22, stickers.getChildCount());
        for (int i = 0; i < 21; i++) {                                // 25 .. 525 on a 540 px screen
            // Child i sits at 25 * (i + 1) on both axes; 21 * 25 = 525 fits, 22 * 25 = 550 would
            // pass 540.
            assertEquals(25f * (i + 1), stickers.getChildAt(i).getX(), 0f);
            assertEquals(25f * (i + 1), stickers.getChildAt(i).getY(), 0f);
        }
        // So the 22nd goes back to 0, 0.
        assertEquals(0f, stickers.getChildAt(21).getX(), 0f);
        assertEquals(0f, stickers.getChildAt(21).getY(), 0f);
    }

    @Test
    public void selectionFollowsTouchesAndDeletes() throws Exception {
        EditActivity a = start(1, photo(300, 200), null);
        FrameLayout stickers = a.findViewById(R.id.fl_stickers);
        SeekBar bar = a.findViewById(R.id.sb_blend);
        View card = a.findViewById(R.id.cv_sticker);
        // addSticker selects each new sticker, so s2 ends up current.
        a.addSticker(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        a.addSticker(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        NewStickerView s1 = (NewStickerView) stickers.getChildAt(0), s2 = (NewStickerView) stickers.getChildAt(1);
        assertSame(s2, a.currentSticker);
        assertFalse(s1.getBorderVisibility());

        touch(s1, MotionEvent.ACTION_DOWN, 5, 5);
        assertSame(s1, a.currentSticker);
        assertTrue(s1.getBorderVisibility());
        assertFalse(s2.getBorderVisibility());
        assertSame(s1, stickers.getChildAt(0));                       // not collage: order kept
        bar.setProgress(50);
        assertEquals(50, s1.getBitmapAlpha());
        // Blending a sticker leaves the photo at 220.
        assertEquals(220, a.mainImage.getImageAlpha());

        touch(a.mainImage, MotionEvent.ACTION_DOWN, 5, 5);            // the photo takes the bar back
        assertNull(a.currentSticker);
        // With nothing selected the sticker card is hidden.
        assertEquals(View.GONE, card.getVisibility());
        bar.setProgress(70);
        assertEquals(70, a.mainImage.getImageAlpha());
        assertEquals(50, s1.getBitmapAlpha());

        touch(s1, MotionEvent.ACTION_DOWN, 5, 5);
        // Deleting s1 selects the remaining s2, shows the card and moves the bar to 220 for s2.
        a.findViewById(R.id.ll_delete).performClick();
        assertSame(s2, a.currentSticker);
        assertTrue(s2.getBorderVisibility());
        assertEquals(220, bar.getProgress());
        assertEquals(View.VISIBLE, card.getVisibility());
        // Deleting the last sticker clears the selection and gives the bar back the photo's alpha,
        // 70.
        a.findViewById(R.id.ll_delete).performClick();
        assertNull(a.currentSticker);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(70, bar.getProgress());
        // a paint result that comes back with no sticker selected changes nothing
        a.onActivityResult(6, Activity.RESULT_OK, new Intent().putExtra("android.intent.extra.IMAGE_PATH", photo(40, 40)));
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void portraitToolBarShowsItsEndThenScrollsBackTwoSecondsLater() throws Exception {
        EditActivity a = start(1, photo(300, 200), null);
        View tools = a.findViewById(R.id.scrollbar);
        // Idling runs the posted scroll to the end of the tool bar.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tools.getScrollX() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));       // 2 s, then the smooth scroll
        // Drawing the window drives computeScroll, which completes the smooth scroll back to 0.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)));
        assertEquals(0, tools.getScrollX());
    }

    @Test
    public void cameraPhotoTakenWhileTheEditorWasRecreatedGoesToCrop() throws Exception {
        int[] bounds = EditActivity.PORTRAIT_FRAME_BOUNDS[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra(DATA,
                new Data(1, FrameIds.portraitFrames[0], null, 1, photo(300, 200), null, bounds[0], bounds[1], bounds[2], bounds[3]));
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, intent).setup();
        // createImageFile makes the file a camera shot is written to; its path must survive the
        // recreation below.
        String shot = editor.get().createImageFile().getPath();
        // recreate destroys and rebuilds the editor, as a configuration change does.
        EditActivity recreated = editor.recreate().get();
        // Request code 1 with RESULT_OK and no data is the camera result; the rebuilt editor still
        // knows the shot's path and sends it to crop.
        recreated.onActivityResult(1, Activity.RESULT_OK, null);
        Intent crop = shadowOf(recreated).getNextStartedActivityForResult().intent;
        assertEquals(shot, ((Data) crop.getParcelableExtra(DATA)).getImagePath());
    }

    /**
     * Starts the editor with a Data as crop (mode 1, one photo) or photo selection (mode 2,
     * several photos) build it for the first portrait frame.
     */
    private static EditActivity start(int mode, String path, String[] paths) {
        // The bounds of portrait frame 0 for both modes; mode 1 uses portraitFrames[0], any other
        // mode portraitCollageFrames[0].
        int[] bounds = EditActivity.PORTRAIT_FRAME_BOUNDS[0];
        int frame = mode == 1 ? FrameIds.portraitFrames[0] : FrameIds.portraitCollageFrames[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(DATA, new Data(mode, frame, null, 1, path, paths, bounds[0], bounds[1], bounds[2], bounds[3]));
        // setup runs create, start and resume, so the views exist on return.
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * A PNG file, red on the left half and blue on the right.
     */
    private String photo(int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = w / 2; x < w; x++)
            for (int y = 0; y < h; y++)
                bitmap.setPixel(x, y, Color.BLUE);
        // newFile throws if the name exists, so names come from nanoTime.
        File file = tmp.newFile(System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void assertSlot(ImageView image, int x, int y, int w, int h) {
        // Sizes are truncated to int, as layout params are; positions are compared within 0.01.
        assertEquals((int) (w * 0.75f), image.getLayoutParams().width);
        assertEquals((int) (h * 0.75f), image.getLayoutParams().height);
        assertEquals(x * 0.75f, image.getX(), 0.01f);
        assertEquals(y * 0.75f, image.getY(), 0.01f);
    }

    private static void click(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        // Laid out at the 540x960 screen size so the holder exists; a viewId of 0 clicks the whole
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 540, 960);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    /**
     * One event with a pointer at each x, y pair.
     */
    private static void touch(View view, int action, float... xy) {
        // The values come in x, y pairs, one pair per pointer, with ids 0 to n-1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, meta and button state 0, x and y precision 1, and device,
        // edge flags, source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

}
