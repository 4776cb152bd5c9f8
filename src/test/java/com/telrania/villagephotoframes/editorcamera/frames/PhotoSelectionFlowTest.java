/*
 * Drives PhotoSelectionActivity under Robolectric through gallery picks and a camera shot in one
 * long test, using fixture files it first writes to the app's cache. In single mode a JPEG goes on
 * to the crop screen, and files refused for their name or their content raise an "Unsupported
 * image" toast. In multi mode the unsupported item is skipped and the remaining paths go to the
 * editor. The camera path runs through the permission request and the grant to a capture intent
 * whose output is a content URI from the app's provider, and its result reaches a recreated
 * activity. The helpers start the activity with a Data extra and replay a gallery pick through the
 * recorded ACTION_GET_CONTENT request.
 */
package com.telrania.villagephotoframes.editorcamera.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.crop.CustomCropActivity;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.image.FrameIds;

/**
 * Native graphics make Bitmap.compress write real JPEG bytes, which the accepted pick depends on,
 * and the qualifiers pin the screen size and density for every activity built here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoSelectionFlowTest {

    @Test
    public void pickedPhotosGoOnUnsupportedAreRefusedCameraUsesFileProvider() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // anim.gif gets the same JPEG bytes as photo.jpg, so only its name can get it refused.
        // notes.jpg has a JPEG name but text content, so it must be refused on what it holds.
        File jpeg = new File(dir, "photo.jpg"), gif = new File(dir, "anim.gif"), text = new File(dir, "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Files.copy(jpeg.toPath(), gif.toPath());
        Files.write(text.toPath(), "no image".getBytes());

        PhotoSelectionActivity single = open(1);
        ImageView preview = single.findViewById(R.id.image_preview);
        // Fires a pre-draw pass by hand so that any work the activity defers to it runs before the
        // preview drawable is checked.
        preview.getViewTreeObserver().dispatchOnPreDraw();
        assertNotNull(preview.getDrawable());
        for (File refused : new File[]{gif, text}) {
            // Clears toasts before each refused file, so a toast left by the previous file cannot
            // satisfy the assertion.
            ShadowToast.reset();
            pick(single, new Intent().setData(Uri.fromFile(refused)));
            assertEquals("Unsupported image", ShadowToast.getTextOfLatestToast());
        }
        pick(single, new Intent().setData(Uri.fromFile(jpeg)));
        Intent crop = shadowOf(single).getNextStartedActivity();
        assertEquals(CustomCropActivity.class.getName(), crop.getComponent().getClassName());
        Data toCrop = crop.getParcelableExtra("android.intent.extra.DATA");
        assertEquals(jpeg.getPath(), toCrop.getImagePath());
        // Frame id and photo width are the values start() put into the Data extra (636 is its
        // second-to-last argument), so the crop screen must receive them unchanged.
        assertEquals(FrameIds.frames[0], toCrop.getFrameId());
        assertEquals(636, toCrop.getPhotoWidth());

        PhotoSelectionActivity multi = open(2);
        Intent both = new Intent();
        // In multi mode the pick arrives as ClipData, with the GIF first and the JPEG second. The
        // editor must get only the JPEG's path: the unsupported item is dropped and the pick still
        // goes on.
        both.setClipData(ClipData.newRawUri(null, Uri.fromFile(gif)));
        both.getClipData().addItem(new ClipData.Item(Uri.fromFile(jpeg)));
        pick(multi, both);
        Intent edit = shadowOf(multi).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertArrayEquals(new String[]{jpeg.getPath()}, ((Data) edit.getParcelableExtra("android.intent.extra.DATA")).getImagePaths());

        ActivityController<PhotoSelectionActivity> camController = start(1);
        PhotoSelectionActivity cam = camController.get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an app for ACTION_IMAGE_CAPTURE with the shadow package manager, since
        // Robolectric has none by default and a lookup for a camera would otherwise find nothing.
        shadowOf(cam.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        cam.findViewById(R.id.fab_camera).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(cam).getLastRequestedPermission().requestedPermissions);
        shadowOf(cam.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer a permission request by itself, so the test grants the
        // permission and then hands the result to the activity directly, with request code 2.
        cam.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.telrania.villagephotoframes.editorcamera.provider", output.getScheme() + "://" + output.getAuthority());

        // the system recreates the screen while the camera is in front: the photo still goes on
        PhotoSelectionActivity recreated = camController.recreate().get();
        // The data intent is null, as it is when a camera writes to EXTRA_OUTPUT. The recreated
        // instance must therefore still know its output file, and the test checks only that the
        // path it passes on names an existing file.
        recreated.onActivityResult(1, Activity.RESULT_OK, null);
        Data shot = shadowOf(recreated).getNextStartedActivity().getParcelableExtra("android.intent.extra.DATA");
        assertTrue(new File(shot.getImagePath()).isFile());
    }

    /**
     * Returns the built activity for tests that never need its controller.
     */
    private static PhotoSelectionActivity open(int mode) {
        return start(mode).get();
    }

    /**
     * Returns the controller rather than the activity so that the camera case can recreate the
     * screen later. setup() runs create through visible.
     */
    private static ActivityController<PhotoSelectionActivity> start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectionActivity.class)
                .putExtra("android.intent.extra.DATA", new Data(mode, FrameIds.frames[0], null, 1, null, null, 46, 0, 636, 556));
        return Robolectric.buildActivity(PhotoSelectionActivity.class, intent).setup();
    }

    /**
     * Clicking the gallery button must start an ACTION_GET_CONTENT request for a result.
     * receiveResult then delivers the given intent to onActivityResult under that request's code,
     * as a real picker would.
     */
    private static void pick(PhotoSelectionActivity activity, Intent result) {
        activity.findViewById(R.id.fab_gallery).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }
}
