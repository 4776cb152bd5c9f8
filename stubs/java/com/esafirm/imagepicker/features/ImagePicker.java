// Stand-in for com.esafirm.imagepicker.features.ImagePicker (esafirm image picker, not served):
// start() asks the system's picker for images; the result is turned into Images with file paths.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;
    // Content picked through the system is copied into this context's cache to give it a file path.
    private static Context context;
    private static int maxImages = Integer.MAX_VALUE;
    private final Activity activity;
    private boolean multi;
    private int limit = Integer.MAX_VALUE;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    // The system picker shows its own folders and look and offers no camera, so these three
    // settings have nothing to change in this stand-in.
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker single() {
        multi = false;
        return this;
    }

    public ImagePicker multi() {
        multi = true;
        return this;
    }

    public ImagePicker limit(int count) {
        limit = count;
        return this;
    }

    public void start() {
        context = activity.getApplicationContext();
        maxImages = multi ? limit : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Unlike the library, whose own gallery stops the user at the limit, this stub lets
            // the system picker return any number of items and then drops those past the count set
            // by the last start(), which is one in single mode.
            for (int i = 0; i < clip.getItemCount() && images.size() < maxImages; i++)
                images.add(new Image(toPath(clip.getItemAt(i).getUri())));
        } else if (data.getData() != null) {
            images.add(new Image(toPath(data.getData())));
        }
        return images;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }

    /**
     * The library returns paths of images it listed itself. Here a file URI yields its own path,
     * and any other URI is copied into the cache as a new file.
     */
    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String name = "image";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                name = cursor.getString(0);
        }
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + uri, e);
        }
        return file.getPath();
    }
}
