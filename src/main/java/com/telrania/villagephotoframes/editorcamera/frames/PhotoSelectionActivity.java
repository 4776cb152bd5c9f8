/*
 * Shows a preview of the chosen frame or background and lets the user supply photos from the
 * camera or a gallery picker, then forwards everything to the cropping or editing screen. onCreate
 * sizes the preview once the view is measured, using the orientation from the incoming Data. The
 * camera path runs from the permission check to a temp file to the capture intent, and both photo
 * sources end in onActivityResult. openEditor builds a new Data from the incoming one plus the
 * photo paths, then starts CustomCropActivity for mode 1 or EditActivity otherwise. capturedPath
 * is shared between file creation, saved state and the camera result.
 */
package com.telrania.villagephotoframes.editorcamera.frames;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.crop.CustomCropActivity;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import app.base.common.core.ads.NativeAdLoader;
import app.image.AdConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoSelectionActivity extends AppCompatActivity {

    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult. It is
     * separate from request code 1, which the capture intent uses.
     */
    private static final int RC_Camera_Permission = 2;
    public static int resultMode = 1;
    private Data frameData;
    /**
     * Absolute path of the file the camera writes into. createImageFile sets it, saved state
     * restores it, and the capture result reads it.
     */
    private String capturedPath;

    private ImageView previewView;
    /**
     * The base pair is a landscape box fitted to the measured width and the alt pair is a portrait
     * box fitted to the measured height. selectionMode copies the Data mode.
     */
    private int viewWidth, viewHeight, baseWidth, baseHeight, altWidth, altHeight, selectionMode;
    AdConfig adHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result delivered to a recreated activity
        // still finds its file.
        if (savedInstanceState != null) {
            capturedPath = savedInstanceState.getString("capturedPath");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_photo_selection);
        frameData = getIntent().getParcelableExtra("android.intent.extra.DATA");
        previewView = findViewById(R.id.image_preview);
        // The view's size is known only after layout, so this work waits until just before the
        // first draw.
        previewView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        try {
                            // Removed first so that the resize below, which triggers another
                            // layout, does not run this again.
                            previewView.getViewTreeObserver().removeOnPreDrawListener(this);
                            viewWidth = previewView.getMeasuredWidth();
                            viewHeight = previewView.getMeasuredHeight();
                            baseWidth = viewWidth;
                            // Worked example for a view measured at 1080 x 1600: baseWidth 1080,
                            // baseHeight 1080 / 1.7777778 = 607, altWidth 1600 / 1.7777778 = 900,
                            // altHeight 1600. Portrait items use 900 x 1600 and landscape items
                            // use 1080 x 607.
                            baseHeight = (int) (viewWidth / 1.7777778f);
                            altWidth = (int) (viewHeight / 1.7777778f);
                            altHeight = viewHeight;
                            previewView.setLayoutParams(new LinearLayout.LayoutParams(isPortrait() ? altWidth : baseWidth, isPortrait() ? altHeight : baseHeight));
                            // Without a URL the frame id is decoded as a drawable resource. With a
                            // URL, a loading image that matches the orientation is shown at the
                            // same size until Picasso replaces it.
                            if (frameData.getImageUrl() == null) {
                                previewView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), frameData.getFrameId()), isPortrait() ? altWidth : baseWidth, isPortrait() ? altHeight : baseHeight, false));
                            } else {

                                previewView.setImageBitmap(Bitmap.createScaledBitmap((isPortrait() ?
                                                BitmapFactory.decodeResource(getResources(), R.drawable.image_loading_port) :
                                                BitmapFactory.decodeResource(getResources(), R.drawable.image_loading_land))
                                        , isPortrait() ? altWidth : baseWidth, isPortrait() ? altHeight : baseHeight, false));

                                loadPreviewImage();
                            }
                        } catch (Exception e) {
                            // Any failure, such as a bad resource id or a decode or scaling error,
                            // closes the screen. Returning false cancels this draw pass.
                            Toast.makeText(PhotoSelectionActivity.this, "Something Went Wrong,Try Agaon!!!!", Toast.LENGTH_SHORT).show();
                            finish();
                            return false;
                        }

                        return true;
                    }
                });

        FloatingActionButton fabCamera = findViewById(R.id.fab_camera);
        fabCamera.setOnClickListener(view -> checkCameraPermission());

        FloatingActionButton fabGallery = findViewById(R.id.fab_gallery);
        fabGallery.setOnClickListener(view -> openGalleryPicker());
        selectionMode = frameData.getMode();

        adHelper = new AdConfig(this);
        // The native ad is requested only when the ad config allows it, and once it loads the
        // splash image view is hidden.
        if (adHelper.isAdEnabled())
            new NativeAdLoader(this, findViewById(R.id.ll_native_ad), getResources().getString(R.string.ad_mob_first_native), new NativeAdLoader.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    findViewById(R.id.image_splash_screen).setVisibility(View.GONE);
                }
            });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; its file path must reach the recreated one.
        outState.putString("capturedPath", capturedPath);
    }

    private boolean isPortrait() {
        return frameData.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private void checkCameraPermission() {

        String[] perms = {android.Manifest.permission.CAMERA};
        // Launches straight away when permission is already granted. Otherwise the answer to the
        // prompt resumes in onRequestPermissionsResult.
        if (hasPermissions(perms))
            launchCamera();
        else
            requestCameraPermission(perms);
    }

    private boolean hasPermissions(String[] perms) {

        // Returns false at the first permission not granted.
        for (String s : perms) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    private void launchCamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle the capture intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File photoFile = createImageFile();
                if (photoFile != null) {
                    // The file is shared through a FileProvider with the authority package name +
                    // ".provider". The camera app writes the full photo to this content URI
                    // instead of returning a thumbnail.
                    Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Request code 1 routes the result to the capture branch at the end of
                    // onActivityResult.
                    startActivityForResult(takePictureIntent, 1);
                }
            } catch (IOException | SecurityException ex) {
                showErrorSnackbar("Failed to launch camera...");
            }
        }
    }

    private File createImageFile() throws IOException {

        // createTempFile inserts unique digits after the prefix, so two captures in the same
        // second still get separate files, named IMG_ + timestamp + _ + digits + .jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // App-specific external pictures directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Recorded before the camera starts, because onActivityResult reads the photo's location
        // from this field.
        capturedPath = image.getAbsolutePath();
        return image;
    }

    private void requestCameraPermission(String[] perms) {
        ActivityCompat.requestPermissions(this, perms, RC_Camera_Permission);
    }

    private void openGalleryPicker() {
        // mode 1 picks a single image for cropping, other modes pick up to 6 images
        ImagePicker picker;
        if(selectionMode==1) {
            picker = ImagePicker.create(this);
            picker.folderMode(true);
            picker.showCamera(false);
            picker.theme(R.style.ToolbarTheme);
            picker.single();
        }
        else
        {
            picker = ImagePicker.create(this);
            picker.folderMode(true);
            picker.showCamera(false);
            picker.theme(R.style.ToolbarTheme);
            picker.multi();
            picker.limit(6);

        }
        picker.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled here. The camera result is checked separately below, by
        // request code 1.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            try {
                if(selectionMode==1) {
                    // If no image comes back, the resulting exception is caught below and shown as
                    // unsupported.
                    Image image = ImagePicker.getFirstImageOrNull(data);
                    if (isValidImage(image.getPath()))
                        openEditor(image.getPath(), null);
                    else
                        Toast.makeText(PhotoSelectionActivity.this, "Unsupported image", Toast.LENGTH_LONG).show();
                }
                else {
                    List<Image> images = ImagePicker.getImages(data);
                    for(int i=0;i< images.size();i++){
                        if(!isValidImage(images.get(i).getPath())) {
                            // Removing an item shifts the rest left, so i-- re-checks the same
                            // index. For example, with [a.gif, b.jpg], a is removed and b, now at
                            // index 0, is still tested.
                            images.remove(images.get(i));
                            i--;
                            Toast.makeText(PhotoSelectionActivity.this, "Unsupported image removed from image list", Toast.LENGTH_LONG).show();
                        }
                    }
                    String[] largeImagePath = new String[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                                largeImagePath[i] = images.get(i).getPath();
                    }
                    // If every picked image was rejected, the editor is not opened.
                    if (images.size() > 0)
                        openEditor(null, largeImagePath);
                    else
                        Toast.makeText(PhotoSelectionActivity.this, "Unsupported image", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
                Toast.makeText(PhotoSelectionActivity.this, "Unsupported image", Toast.LENGTH_LONG).show();
            }
        }

        // The camera wrote to capturedPath. Mode 1 passes it as the single image, and other modes
        // wrap it in a one-element array.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(selectionMode==1)
               openEditor(capturedPath, null);
            else
                openEditor(null, new String[]{capturedPath});
        }
    }

    private void loadPreviewImage() {

        // Resized to the same box as the placeholder, so the preview keeps its size when the image
        // arrives.
        Picasso.get().load(frameData.getImageUrl())
                .resize(isPortrait() ? altWidth : baseWidth, isPortrait() ? altHeight : baseHeight)
                .into(previewView);
    }

    private void openEditor(String imagePath, String[] largeImagePath) {
        resultMode = 1;
        // Mode 1 goes to cropping with imagePath and other modes go to editing with the path
        // array. The argument not used by the chosen screen is null.
        Intent intent = new Intent(PhotoSelectionActivity.this, selectionMode==1 ? CustomCropActivity.class : EditActivity.class);
        intent.putExtra("android.intent.extra.DATA", buildResultData(imagePath, largeImagePath));
        startActivity(intent);
        // RESULT_OK makes FramesActivity, which started this screen with request code 1, finish as
        // well, so leaving the editor skips both screens.
        setResult(RESULT_OK);
        finish();
    }

    private boolean isValidImage(String imagePath){
        // A path whose last three characters are gif, in any letter case, is rejected before
        // decoding.
        String gif=imagePath.substring(imagePath.length() - 3);
        if(gif.equalsIgnoreCase("gif"))
            return false;
        BitmapFactory.Options options= new BitmapFactory.Options();
        // Decoding fills outWidth and outHeight, and a file that cannot be decoded leaves them
        // non-positive, so it fails the check.
        BitmapFactory.decodeFile(imagePath,options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    private Data buildResultData(String imagePath, String[] largeImagePath) {
        // Copies every field of the incoming Data and adds the photo paths, keeping the frame
        // placement values for the next screen.
        return new Data(frameData.getMode(), frameData.getFrameId(), frameData.getImageUrl(), frameData.getOrientation(), imagePath, largeImagePath, frameData.getPhotoX(), frameData.getPhotoY(), frameData.getPhotoWidth(), frameData.getPhotoHeight());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only CAMERA is requested. A denial leaves the
        // screen as it is.
        if (requestCode == RC_Camera_Permission && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchCamera();
        }
    }

    private void showErrorSnackbar(String msg) {

        Snackbar.make(findViewById(R.id.ll_root), msg, Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Runs the reverse shared-element transition back to the card in FramesActivity.
        supportFinishAfterTransition();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action follows the same back handling, including the reverse
        // transition.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
