package com.telrania.villagephotoframes.editorcamera.edit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.TextSticker.TextStickerView;
import com.telrania.villagephotoframes.editorcamera.crop.CustomCropActivity;
import com.telrania.villagephotoframes.editorcamera.edit.stickersview.NewStickerView;
import com.telrania.villagephotoframes.editorcamera.erase.EraseCropActivity;
import com.telrania.villagephotoframes.editorcamera.frames.PhotoSelectionActivity;
import com.telrania.villagephotoframes.editorcamera.paint.StickerPaintActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import app.ui.adapter.ImageAdapter;
import app.editor.camera.core.edit.AddonListener;
import app.editor.camera.core.edit.EditPresenter;
import app.editor.camera.core.edit.MainImageListener;
import app.editor.camera.core.edit.adapter.LocalStickerAdapter;
import app.editor.camera.core.edit.adapter.StickerCategoryAdapter;
import app.editor.camera.core.edit.adapter.SubStickerAdapter;
import app.frame.model.CategoryConfig;
import app.frame.model.FramesModel;
import app.frames.ui.FrameAdapter;
import app.image.AdConfig;
import app.image.BitmapLoader;
import app.image.FrameIds;
import app.editor.camera.core.image.ImageDownloader;
import app.editor.camera.core.image.MultiTouchListener;
import app.editor.camera.core.sticker.DeleteIconEvent;
import app.editor.camera.core.sticker.FlipHorizontallyEvent;
import app.editor.camera.core.sticker.FlipVerticallyEvent;
import app.editor.camera.core.sticker.FontAdapter;
import app.editor.camera.core.sticker.FontProvider;
import app.editor.camera.core.sticker.Sticker;
import app.editor.camera.core.sticker.StickerIcon;
import app.editor.camera.core.sticker.TextSticker;
import app.editor.camera.core.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditActivity extends Activity implements EditPresenter.Callback, AddonListener, MainImageListener {

    /**
     * Static, so it is shared by every instance; `onEditClick` sets it to "stickers" or "overlays"
     * before category lists are shown, and `showCategories` passes the value both to the category
     * adapter and to `presenter.loadSubCategory`.
     */
    public static String categoryType = "stickers";

    public static final int[][] PORTRAIT_FRAME_BOUNDS = new int[][]{
            new int[]{46, 0, 636, 556},
            new int[]{124, 0, 558, 596},
            new int[]{20, 0, 640, 530},
            new int[]{20, 0, 640, 530},
            new int[]{40, 0, 680, 548},
            new int[]{92, 22, 580, 520},
            new int[]{52, 0, 632, 548},
            new int[]{52, 0, 620, 586},
            new int[]{16, 0, 648, 516},
            new int[]{36, 0, 620, 594}
    };

    public static final int[][] LANDSCAPE_FRAME_BOUNDS = new int[][]{
            new int[]{654, 0, 646, 520},
            new int[]{654, 0, 646, 520},
            new int[]{0, 0, 646, 520},
            new int[]{610, 0, 690, 410},
            new int[]{542, 0, 758, 454},
            new int[]{542, 0, 758, 454},
            new int[]{50, 0, 758, 454},
            new int[]{134, 0, 758, 408},
            new int[]{30, 0, 787, 408},
            new int[]{258, 0, 809, 418}
    };

    /**
     * Bottom tool bar icons and labels, recoloured as a group by `highlightTool`.
     */
    public ImageView framesIcon;
    public ImageView blendIcon;
    public ImageView galleryIcon;
    public ImageView stickersIcon;
    public ImageView overlaysIcon;
    public ImageView textIcon;
    public ImageView addonIcon;
    public TextView framesLabel;
    public TextView blendLabel;
    public TextView galleryLabel;
    public TextView stickersLabel;
    public TextView overlaysLabel;
    public TextView textLabel;
    public TextView addonLabel;
    /**
     * Add-on category icons and labels, recoloured by `highlightAddon`; each button's click
     * handler loads one drawable array into `addonItems`.
     */
    public ImageView addonImage1;
    public TextView addonText1;
    public ImageView addonImage2;
    public TextView addonText2;
    public ImageView addonImage3;
    public TextView addonText3;
    public ImageView addonImage4;
    public TextView addonText4;
    public ImageView addonImage5;
    public TextView addonText5;
    public ImageView addonImage6;
    public TextView addonText6;
    public LinearLayout addonButton1;
    public LinearLayout addonButton2;
    public LinearLayout addonButton3;
    public LinearLayout addonButton4;
    public LinearLayout addonButton5;
    public LinearLayout addonButton6;

    public RecyclerView stickersRecycler;
    public RecyclerView subStickersRecycler;
    /**
     * Panel that holds the sticker, frame and add-on grids; adding any sticker hides it again.
     */
    public FrameLayout stickersContainer;
    public RecyclerView localStickersRecycler;
    public RecyclerView framesRecycler;
    public RecyclerView addonRecycler;
    public CardView stickerCard;
    public FrameLayout stickersLayout;
    /**
     * Selected image sticker, or null. While null, the blend seek bar and a re-placed main image
     * apply alpha to the main image instead (frame mode only).
     */
    public NewStickerView currentSticker;

    /**
     * Container whose drawing cache becomes the saved picture; its child at index 0 is the main
     * image, which `placeMainImage` replaces in that slot.
     */
    public FrameLayout saveLayout;
    public Bitmap mainBitmap;
    public String editedText;
    /**
     * Text sticker built in `setupTextTools` and replaced with a fresh instance whenever
     * double-tap editing confirms; the font dialog only applies a typeface while this field is
     * non-null.
     */
    public TextSticker textSticker;
    public FontProvider fontProvider;
    public String currentText;
    public TextStickerView textStickerView;
    public RecyclerView textToolsRecycler;
    public LinearLayout shadowLayout;
    public LinearLayout opacityLayout;
    public LinearLayout sizeLayout;
    public LinearLayout addonLayout;
    public int selectedColor;
    public ImageView foregroundImage;
    public ImageView mainImage;
    public ProgressDialog progressDialog;
    public EditPresenter presenter;
    public FrameAdapter frameAdapter;
    public CategoryConfig stickerCategories;
    public CategoryConfig overlayCategories;
    public Data data;
    /**
     * Tool layout last enlarged by `animateTool`, shrunk again when another tool is chosen.
     */
    public LinearLayout selectedTool;
    public int normalColor;
    /**
     * Interstitials shown before some panels open; each listener reloads its ad when it closes and
     * then opens the panel it stood in front of.
     */
    public InterstitialAd overlaysAd;
    public InterstitialAd framesAd;
    public InterstitialAd galleryAd;
    public InterstitialAd stickersAd;
    public int screenHeight;
    public int screenWidth;
    /**
     * Absolute path of the file the camera writes to, set in `createImageFile` and kept across
     * recreation through the saved instance state.
     */
    public String capturedImagePath;
    public HorizontalScrollView toolsScrollView;
    public ImageAdapter addonAdapter;
    /**
     * Decides where `onBitmapSaved` goes next: the erase button sets it true and the done button
     * sets it false, so it must be set before the presenter is asked to save.
     */
    public boolean isErasing;

    /**
     * Nine icons whose positions match the cases in TextToolAdapter's click switch: 0 add, 1 bold,
     * 2 italic, 3 underline, 4 font, 5 colour, 6 size, 7 shadow, 8 opacity; the array length is
     * also the adapter's item count.
     */
    public final int[] textToolIcons = new int[]{
            R.drawable.icon_text_add,
            R.drawable.icon_text_bold,
            R.drawable.icon_text_italic,
            R.drawable.icon_text_underline,
            R.drawable.icon_text_font,
            R.drawable.icon_text_color,
            R.drawable.icon_text_size,
            R.drawable.icon_text_shadow,
            R.drawable.icon_text_opacity
    };

    /**
     * Backing list handed to `addonAdapter`; each add-on button clears it, refills it from one of
     * the arrays below and calls notifyDataSetChanged.
     */
    public ArrayList<Integer> addonItems = new ArrayList<>();
    /**
     * Loaded by add-on button 1; birds go with button 2, huts with 3, layers with 4, trees with 5
     * and vehicles with 6.
     */
    public int[] animalAddons = new int[]{
            R.drawable.animal01,
            R.drawable.animal02,
            R.drawable.animal03,
            R.drawable.animal04,
            R.drawable.animal05,
            R.drawable.animal06,
            R.drawable.animal07,
            R.drawable.animal08,
            R.drawable.animal09,
            R.drawable.animal10,
            R.drawable.animal11,
            R.drawable.animal12,
            R.drawable.animal13,
            R.drawable.animal14,
            R.drawable.animal15,
            R.drawable.animal16,
            R.drawable.animal17
    };

    public int[] birdAddons = new int[]{
            R.drawable.bird01,
            R.drawable.bird02,
            R.drawable.bird03,
            R.drawable.bird04,
            R.drawable.bird05,
            R.drawable.bird06,
            R.drawable.bird7,
            R.drawable.bird8,
            R.drawable.bird9,
            R.drawable.bird10,
            R.drawable.bird12,
            R.drawable.bird13,
            R.drawable.bird14,
            R.drawable.bird15,
            R.drawable.bird16,
            R.drawable.bird17,
            R.drawable.bird18,
            R.drawable.bird19,
            R.drawable.bird20,
            R.drawable.bird21,
            R.drawable.bird22,
            R.drawable.bird23,
            R.drawable.bird24,
            R.drawable.bird25,
            R.drawable.bird26,
            R.drawable.bird27,
            R.drawable.bird28
    };

    public int[] hutAddons = new int[]{
            R.drawable.hut01,
            R.drawable.hut02,
            R.drawable.hut03,
            R.drawable.hut04,
            R.drawable.hut05,
            R.drawable.hut06,
            R.drawable.hut07,
            R.drawable.hut08,
            R.drawable.hut09,
            R.drawable.hut10,
            R.drawable.hut11,
            R.drawable.hut12,
            R.drawable.hut13
    };

    public int[] treeAddons = new int[]{
            R.drawable.tree01,
            R.drawable.tree02,
            R.drawable.tree03,
            R.drawable.tree4,
            R.drawable.tree5,
            R.drawable.tree6,
            R.drawable.tree7,
            R.drawable.tree8,
            R.drawable.tree9,
            R.drawable.tree10,
            R.drawable.tree11,
            R.drawable.tree12
    };

    public int[] vehicleAddons = new int[]{
            R.drawable.vehicle01,
            R.drawable.vehicle02,
            R.drawable.vehicle03,
            R.drawable.vehicle04,
            R.drawable.vehicle05,
            R.drawable.vehicle06,
            R.drawable.vehicle7,
            R.drawable.vehicle8,
            R.drawable.vehicle09,
            R.drawable.vehicle10,
            R.drawable.vehicle11,
            R.drawable.vehicle12,
            R.drawable.vehicle13,
            R.drawable.vehicle14,
            R.drawable.vehicle15,
            R.drawable.vehicle16,
            R.drawable.vehicle17
    };

    public int[] layerAddons = new int[]{
            R.drawable.layer1,
            R.drawable.layer2,
            R.drawable.layer3,
            R.drawable.layer4,
            R.drawable.layer5,
            R.drawable.layer6,
            R.drawable.layer7,
            R.drawable.layer8,
            R.drawable.layer9,
            R.drawable.layer10,
            R.drawable.layer11,
            R.drawable.layer12,
            R.drawable.layer13
    };

    /**
     * Shared alpha control; its progress is written to the selected sticker, or in frame mode to
     * the main image when nothing is selected, and each selection change resets the progress to
     * the selected item's alpha.
     */
    public SeekBar blendSeekBar;

    public AdConfig adConfig;
    /**
     * 0 while a camera result is awaited; `openCamera` resets it and the first successful result
     * with request code 1 sets it to 1, so a further delivery for that capture is not handled
     * again.
     */
    public int cameraState = 0;

    /**
     * Position of the last cascaded sticker; each cascaded add places the new sticker 25 pixels
     * right and down from here.
     */
    public float lastStickerX = 0.0f;
    public float lastStickerY = 0.0f;

    // 1 when the next added sticker is offset from the previous one
    public int cascadeNext = 0;

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Remove the given sticker and select the topmost remaining one
     *
     * @param sticker NewStickerView at edit screen
     */
    public final void removeSticker(NewStickerView sticker) {
        // After removal the last child is the one drawn on top, so it becomes the new selection
        // and the seek bar is moved to its alpha.
        stickersLayout.removeView(sticker);
        if (stickersLayout.getChildCount() > 0) {
            // The cast holds because `addSticker` and `addScaledSticker` are the only places that
            // add children to this layout, and both add NewStickerView instances.
            NewStickerView topSticker = (NewStickerView) stickersLayout.getChildAt(stickersLayout.getChildCount() - 1);
            if (!topSticker.getBorderVisibility()) {
                topSticker.setBorderVisibility(true);
            }
            currentSticker = topSticker;
            blendSeekBar.setProgress(topSticker.getBitmapAlpha());
            if (findViewById(R.id.seekbarlayout).getVisibility() == View.GONE) {
                findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
            }
            if (stickerCard.getVisibility() == View.GONE) {
                stickerCard.setVisibility(View.VISIBLE);
            }
        } else {
            // With no stickers left there is nothing selected: in collage mode the seek bar has
            // nothing to act on and is hidden, while in frame mode it is shown again tracking the
            // main image's alpha.
            currentSticker = null;
            if (stickerCard.getVisibility() == View.VISIBLE) {
                stickerCard.setVisibility(View.GONE);
            }
            if (isCollageMode()) {
                if (findViewById(R.id.seekbarlayout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.seekbarlayout).setVisibility(View.GONE);
                }
            } else {
                blendSeekBar.setProgress(mainImage.getImageAlpha());
                if (findViewById(R.id.seekbarlayout).getVisibility() == View.GONE) {
                    findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * @param sticker NewStickerView at edit screen
     */
    public final void eraseSticker(NewStickerView sticker) {
        // The presenter writes the bitmap to a file and calls `onBitmapSaved` with its path; that
        // routes to `openErase` only because the erase button set `isErasing` to true before
        // calling here.
        presenter.saveBitmap(sticker.getBitmap());
    }

    /**
     * Set current main NewStickerView
     *
     * @param sticker NewStickerView at edit screen
     */
    public final void selectSticker(NewStickerView sticker) {
        // Clearing every border first keeps exactly one sticker outlined at a time.
        for (int i = 0; i < stickersLayout.getChildCount(); i++) {
            ((NewStickerView) stickersLayout.getChildAt(i)).setBorderVisibility(false);
        }
        sticker.setBorderVisibility(true);
        currentSticker = sticker;
        blendSeekBar.setProgress(sticker.getBitmapAlpha());
        // Only collage mode reorders children, so the tapped image overlaps the others; in frame
        // mode the stacking order is left as added.
        if (isCollageMode()) {
            stickersLayout.bringChildToFront(sticker);
        }
        if (findViewById(R.id.seekbarlayout).getVisibility() == View.GONE) {
            findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
        }
        if (stickerCard.getVisibility() == View.GONE) {
            stickerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the capture intent only when some activity can handle it; otherwise the call does
     * nothing and no message is shown.
     */
    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // Side effect: `createImageFile` stores the new file's path in
                // `capturedImagePath`, which the result handler later opens.
                File photoFile = createImageFile();
                if (photoFile != null) {
                    // The file is shared through FileProvider with the authority packageName +
                    // ".provider", so a provider with that authority has to be declared for
                    // `getUriForFile` to succeed.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile));
                    startActivityForResult(intent, 1);
                }
                // Reset on every attempt so the next successful request-1 result is handled once.
                cameraState = 0;
            } catch (IOException | SecurityException e) {
                // Reached when the temporary file cannot be created or the content URI or launch
                // is refused.
                showMessage("Failed to launch camera...");
            }
        }
    }

    /**
     * @param path image path to crop
     */
    public final void openCrop(String path) {
        // Static flag set before the crop screen starts; `onBitmapSaved` sets it to 3 for the
        // final-save path instead.
        PhotoSelectionActivity.resultMode = 2;
        Intent intent = new Intent(this, CustomCropActivity.class);
        intent.putExtra("android.intent.extra.DATA", createCropData(path));
        // Result code 2 is handled in `onActivityResult`, which decodes the path carried back in
        // the returned Data parcel.
        startActivityForResult(intent, 2);
    }

    /**
     * @param path image path to erase
     */
    public final void openErase(String path) {
        Intent intent = new Intent(this, EraseCropActivity.class);
        intent.putExtra("android.intent.extra.IMAGE_PATH", path);
        // Result code 3 replaces the selected sticker's bitmap with the erased file.
        startActivityForResult(intent, 3);
    }

    /**
     * Pick image from Gallery
     */
    public final void pickFromGallery() {
        // Frame mode picks a single image that goes on to cropping; collage mode allows up to six,
        // each added as a sticker; both come back through `ImagePicker.shouldHandle` in
        // `onActivityResult`.
        ImagePicker picker;
        if (!isCollageMode()) {
            picker = ImagePicker.create(this);
            picker.folderMode(true);
            picker.showCamera(false);
            picker.theme(R.style.ToolbarTheme);
            picker.single();
        } else {
            picker = ImagePicker.create(this);
            picker.folderMode(true);
            picker.showCamera(false);
            picker.theme(R.style.ToolbarTheme);
            picker.multi();
            picker.limit(6);
        }
        picker.start();
    }

    /**
     * @param permissions permissions to request
     */
    public final void askPermissions(String[] permissions) {
        // Request code 5 is the one `onRequestPermissionsResult` checks before opening the camera.
        ActivityCompat.requestPermissions(this, permissions, 5);
    }

    /**
     * Captures the edited layout and hands it to the presenter
     */
    public final void saveImage() {
        // The order matters: the text stickers are locked and every image-sticker border hidden
        // before the cache is read, so neither handles nor outlines appear in the output; the
        // cache is copied with createBitmap because disabling the drawing cache afterwards
        // destroys it.
        saveLayout.setDrawingCacheEnabled(true);
        textStickerView.setLocked(true);
        for (int i = 0; i < stickersLayout.getChildCount(); i++) {
            ((NewStickerView) stickersLayout.getChildAt(i)).setBorderVisibility(false);
        }
        presenter.saveBitmap(Bitmap.createBitmap(saveLayout.getDrawingCache()));
        saveLayout.setDrawingCacheEnabled(false);
    }

    /**
     * Initiate recycler-view of frames
     */
    public final void setupFrames() {
        // The frame list depends on both orientation and mode; picking a frame sets it as the
        // foreground, closes the panel and, in frame mode only, moves and sizes the main image to
        // the frame's reported x, y, width and height through `placeMainImage`.
        frameAdapter = new FrameAdapter(
                getLayoutInflater(),
                screenWidth,
                isPortrait() ? (
                        isCollageMode() ? FrameIds.portraitCollageFrames : FrameIds.portraitFrames
                ) : (
                        isCollageMode() ? FrameIds.landscapeCollageFrames : FrameIds.landscapeFrames
                ),
                getOrientation(),
                (srcId, srcPath, view, pos, x, y, w, h) -> {
                    setForeground(srcId, srcPath);
                    stickersContainer.setVisibility(View.GONE);
                    if (!isCollageMode()) {
                        placeMainImage(x, y, w, h);
                    }
                }
        );
        framesRecycler.setAdapter(frameAdapter);
    }

    /**
     * Set current foreground
     *
     * @param srcId frame resource id, used when no url is given
     */
    public final void setForeground(int srcId, String srcPath) {
        // A non-null URL is downloaded and applied when the download callback runs, which returns
        // null as the callback's result; with a null URL the frame drawable resource id is used at
        // once.
        Log.e("url", "" + srcPath);
        if (srcPath != null) {
            new ImageDownloader().download(srcPath, this, (res) -> {
                foregroundImage.setBackground(new BitmapDrawable(getResources(), res));
                return null;
            });
        } else {
            foregroundImage.setBackgroundResource(srcId);
        }
    }

    /**
     * @param tool index of the tool to highlight
     */
    public final void highlightTool(int tool) {
        // Resets all seven tools to the normal colour and then colours one: 1 frames, 2 blend, 3
        // gallery, 4 stickers, 5 overlays, 6 text, 7 add-ons. Any other value, such as the -1 used
        // in onCreate, leaves everything unhighlighted.
        framesIcon.setColorFilter(normalColor);
        blendIcon.setColorFilter(normalColor);
        galleryIcon.setColorFilter(normalColor);
        this.stickersIcon.setColorFilter(this.normalColor);
        this.overlaysIcon.setColorFilter(this.normalColor);
        this.textIcon.setColorFilter(this.normalColor);
        this.addonIcon.setColorFilter(this.normalColor);
        this.framesLabel.setTextColor(this.normalColor);
        this.blendLabel.setTextColor(this.normalColor);
        this.galleryLabel.setTextColor(this.normalColor);
        this.stickersLabel.setTextColor(this.normalColor);
        this.overlaysLabel.setTextColor(this.normalColor);
        this.textLabel.setTextColor(this.normalColor);
        this.addonLabel.setTextColor(this.normalColor);
        switch (tool) {
            case 1:
                framesIcon.setColorFilter(selectedColor);
                framesLabel.setTextColor(selectedColor);
                return;
            case 2:
                blendIcon.setColorFilter(selectedColor);
                blendLabel.setTextColor(selectedColor);
                return;
            case 3:
                galleryIcon.setColorFilter(selectedColor);
                galleryLabel.setTextColor(selectedColor);
                return;
            case 4:
                this.stickersIcon.setColorFilter(selectedColor);
                this.stickersLabel.setTextColor(selectedColor);
                return;
            case 5:
                this.overlaysIcon.setColorFilter(selectedColor);
                this.overlaysLabel.setTextColor(selectedColor);
                return;
            case 6:
                this.textIcon.setColorFilter(selectedColor);
                this.textLabel.setTextColor(selectedColor);
                return;
            case 7:
                this.addonIcon.setColorFilter(selectedColor);
                this.addonLabel.setTextColor(selectedColor);
                return;
            default:
        }
    }

    /**
     * Show stickers
     *
     * @param categoryConfig bind stickers categories data
     */
    public final void showCategories(CategoryConfig categoryConfig) {
        // Tapping a category swaps the category grid for the sub-sticker grid and asks the
        // presenter for that category; the result arrives in `onSubCategoryLoaded`, which fills
        // the sub grid through `showSubStickers`.
        stickersRecycler.setAdapter(
                new StickerCategoryAdapter(
                        this,
                        getLayoutInflater(),
                        categoryConfig,
                        categoryType,
                        (position, name) -> {
                            stickersRecycler.setVisibility(View.GONE);
                            subStickersRecycler.setVisibility(View.VISIBLE);
                            presenter.loadSubCategory(position, categoryType);
                        }
                )
        );
    }

    @Override
    public void onBitmapSaved(String path) {
        // An erase save opens the eraser and keeps this screen; any other save is the final one,
        // so the crop screen is started without expecting a result and this activity finishes.
        if (isErasing) {
            openErase(path);
        } else {
            PhotoSelectionActivity.resultMode = 3;
            Intent intent = new Intent(this, CustomCropActivity.class);
            intent.putExtra("android.intent.extra.DATA", createCropData(path));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Initiate recycler-view of local/assets stickers
     */
    public final void setupLocalStickers() {
        // A null bitmap from this strip is treated as the request for online categories: it needs
        // a network, shows the stickers ad first when one is loaded (its close handler then opens
        // the categories), and otherwise opens the categories directly.
        LocalStickerAdapter localStickerAdapter = new LocalStickerAdapter(
                this,
                new LocalStickerAdapter.BitmapClick() {
                    @Override
                    public void onBitmapClick(Bitmap bitmap) {
                        if (bitmap == null) {
                            if (adConfig.isNetworkAvailable()) {
                                if (stickersAd.isLoaded()) {
                                    stickersAd.show();
                                } else {
                                    stickersContainer.setVisibility(View.VISIBLE);
                                    stickersRecycler.setVisibility(View.VISIBLE);
                                    localStickersRecycler.setVisibility(View.GONE);
                                    stickersContainer.setBackgroundResource(R.color.ef_white);
                                    showCategories(stickerCategories);
                                }
                            } else {
                                showMessage("please enable internet for more stickers");
                            }
                        } else {
                            localStickersRecycler.setVisibility(View.GONE);
                            // A real bitmap hides the strip and is added at its own size, without
                            // the halving done for add-ons.
                            addSticker(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false));
                        }
                    }
                }
        );
        localStickersRecycler.setAdapter(localStickerAdapter);
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    public final void showSubStickers(Object obj) {
        // Each item delivers a bitmap to add as a sticker; null deliveries are ignored.
        subStickersRecycler.setAdapter(
                new SubStickerAdapter(
                        this,
                        obj,
                        (Bitmap bitmap) -> {
                            if (bitmap != null) {
                                addSticker(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false));
                            }
                        }
                )
        );
    }

    @Override
    public void showProgress(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public final void showMessage(String message) {
        // Messages anchor to the root layout so they appear over the editing area.
        Snackbar.make(findViewById(R.id.fl_root),
                message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        addonRecycler.setVisibility(View.GONE);
        addScaledSticker(bitmap);
    }

    public final void showImageSourceDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Item 0 checks or requests camera permission before capturing, item 1 opens the picker,
        // and item 2 (Cancel) only dismisses the dialog.
        builder.setItems(new String[]{"Camera", "Gallery", "Cancel"}, (dialog, which) -> {
            if (which == 0) {
                checkCameraPermission();
            } else if (which == 1) {
                pickFromGallery();
            }
        });
        builder.setTitle("Select image from");

        // create an alert dialog
        builder.create().show();
    }

    @Override
    public void onFramesLoaded(FramesModel frames) {
        // Relies on `setupFrames` having created the adapter, which onCreate does before
        // `presenter.loadData` starts the loading.
        frameAdapter.setFrameData(frames);
    }

    /**
     * Same scheme as `highlightTool`: every add-on button goes back to the normal colour before
     * the chosen pair takes the selected colour.
     */
    public final void highlightAddon(ImageView imageView, TextView textView) {
        this.addonImage1.setColorFilter(this.normalColor);
        this.addonImage2.setColorFilter(this.normalColor);
        this.addonImage3.setColorFilter(this.normalColor);
        this.addonImage4.setColorFilter(this.normalColor);
        this.addonImage5.setColorFilter(this.normalColor);
        this.addonImage6.setColorFilter(this.normalColor);
        this.addonText1.setTextColor(this.normalColor);
        this.addonText2.setTextColor(this.normalColor);
        this.addonText3.setTextColor(this.normalColor);
        this.addonText4.setTextColor(this.normalColor);
        this.addonText5.setTextColor(this.normalColor);
        this.addonText6.setTextColor(this.normalColor);
        imageView.setColorFilter(this.selectedColor);
        textView.setTextColor(this.selectedColor);
    }

    @Override
    public void onStickerCategoriesLoaded(CategoryConfig categoryConfig) {
        // Stored only; the value is read later when the user opens the category panel, so a click
        // before loading finishes passes whatever is stored at that time.
        stickerCategories = categoryConfig;
    }

    @Override
    public void onSubCategoryLoaded(Object obj) {
        showSubStickers(obj);
    }

    @Override
    public void onOverlayCategoriesLoaded(CategoryConfig categoryConfig) {
        overlayCategories = categoryConfig;
    }

    @Override
    public void onMainImageSelected() {
        if (!isCollageMode()) {
            hideAllPanels();
            currentSticker = null;
            stickerCard.setVisibility(View.GONE);
            blendSeekBar.setProgress(mainImage.getImageAlpha());
            if (findViewById(R.id.seekbarlayout).getVisibility() == View.GONE) {
                findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Add the bitmap at half size as a new sticker
     *
     * @param bitmap Bitmap
     */
    public final void addScaledSticker(Bitmap bitmap) {
        if (stickersContainer.getVisibility() == View.VISIBLE) {
            stickersContainer.setVisibility(View.GONE);
        }
        NewStickerView newStickerView = new NewStickerView(this);
        // Integer halving: an 801×600 bitmap becomes 400×300. Each side must be at least 2 pixels,
        // because createScaledBitmap rejects a zero width or height.
        newStickerView.setBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false));
        newStickerView.setListener(this::selectSticker);
        for (int i = 0; i < stickersLayout.getChildCount(); i++) {
            NewStickerView child = (NewStickerView) stickersLayout.getChildAt(i);
            if (child.getBorderVisibility()) {
                child.setBorderVisibility(false);
            }
        }
        // Cascading only applies to the one add right after `cascadeNext` was set. A new view
        // reports X and Y of 0, so successive images land at 25, 50, 75 and so on; once
        // lastStickerX + 25 reaches the screen width, the sticker keeps its default position and
        // the stored offsets stay the same.
        if (cascadeNext == 1) {
            if (newStickerView.getX() + lastStickerX + 25.0f < screenWidth) {
                newStickerView.setX(newStickerView.getX() + lastStickerX + 25.0f);
                lastStickerX = newStickerView.getX();
                newStickerView.setY(newStickerView.getY() + lastStickerY + 25.0f);
                lastStickerY = newStickerView.getY();
            }
            cascadeNext = 0;
        }
        currentSticker = newStickerView;
        // New stickers start at alpha 220, and the seek bar is moved to match so the next drag
        // continues from that value.
        newStickerView.setBitmapAlpha(220);
        blendSeekBar.setProgress(currentSticker.getBitmapAlpha());
        // The view is added last, so it is drawn on top of the earlier stickers.
        stickersLayout.addView(newStickerView);
        if (findViewById(R.id.seekbarlayout).getVisibility() == View.GONE) {
            findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
        }
        if (stickerCard.getVisibility() == View.GONE) {
            stickerCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Add each image path as a sticker
     *
     * @param paths String[]
     */
    public final void addImages(String[] paths) {
        // Runs on the calling thread, so the dialog is shown and dismissed within this one call.
        // Every path sets `cascadeNext` first, so each image is offset from the previous one; a
        // path that fails to load is logged and skipped, and the rest are still added.
        progressDialog.setMessage("adding images...");
        progressDialog.show();
        for (String path : paths) {
            try {
                cascadeNext = 1;
                addSticker(new BitmapLoader().loadBitmapScaled(path, 600, 600));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog.dismiss();
    }

    public final void addSticker(Bitmap bitmap) {
        // Same sequence as `addScaledSticker`, but the bitmap is used at the size given; both must
        // keep the selection, alpha and panel state in step.
        if (stickersContainer.getVisibility() == View.VISIBLE) {
            stickersContainer.setVisibility(View.GONE);
        }
        NewStickerView newStickerView = new NewStickerView(this);
        newStickerView.setBitmap(bitmap);
        newStickerView.setListener(this::selectSticker);
        for (int i = 0; i < stickersLayout.getChildCount(); i++) {
            NewStickerView child = (NewStickerView) stickersLayout.getChildAt(i);
            if (child.getBorderVisibility()) {
                child.setBorderVisibility(false);
            }
        }
        if (cascadeNext == 1) {
            if (newStickerView.getX() + lastStickerX + 25.0f < screenWidth) {
                newStickerView.setX(newStickerView.getX() + lastStickerX + 25.0f);
                lastStickerX = newStickerView.getX();
                newStickerView.setY(newStickerView.getY() + lastStickerY + 25.0f);
                lastStickerY = newStickerView.getY();
            }
            cascadeNext = 0;
        }
        currentSticker = newStickerView;
        newStickerView.setBitmapAlpha(220);
        blendSeekBar.setProgress(currentSticker.getBitmapAlpha());
        stickersLayout.addView(newStickerView);
        if (findViewById(R.id.seekbarlayout).getVisibility() == View.GONE) {
            findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
        }
        if (stickerCard.getVisibility() == View.GONE) {
            stickerCard.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Scale up the selected tool and scale down the previous one
     *
     * @param tool LinearLayout
     */
    public final void animateTool(LinearLayout tool) {
        // The previous tool shrinks to 80% over 100 ms and the new one grows to full size over 250
        // ms, so only the latest tool appears enlarged.
        if (this.selectedTool != null) {
            this.selectedTool.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).start();
        }
        tool.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        this.selectedTool = tool;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The checks below are independent ifs rather than an else chain, so each request code is
        // matched by its own condition.
        if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
            try {
                if (!isCollageMode()) {
                    // A null first image throws inside the try and lands in the catch, which shows
                    // the same "Unsupported image" message.
                    Image item = ImagePicker.getFirstImageOrNull(intent);
                    if (isValidImage(item.getPath())) {
                        openCrop(item.getPath());
                    } else {
                        showMessage("Unsupported image");
                    }
                } else {
                    List<Image> images = ImagePicker.getImages(intent);
                    // Stepping i back after a removal re-checks the element that shifted into the
                    // freed slot: for [a, x.gif, b], removing index 1 sets i to 0, and the next
                    // pass checks b at index 1.
                    for (int i = 0; i < images.size(); i++) {
                        if (!isValidImage(images.get(i).getPath())) {
                            images.remove(images.get(i));
                            i--;
                            showMessage("Unsupported image removed from image list");
                        }
                    }
                    int size = images.size();
                    String[] paths = new String[size];
                    for (int i = 0; i < size; i++) {
                        paths[i] = images.get(i).getPath();
                    }
                    addImages(paths);
                }
            } catch (Exception e) {
                showMessage("Unsupported image");
            }
        }

        // `capturedImagePath` may have come from the saved instance state if the activity was
        // recreated while the camera was open; frame mode sends the photo to cropping and collage
        // mode adds it as a sticker.
        if (cameraState == 0 && requestCode == 1 && resultCode == Activity.RESULT_OK) {
            cameraState = 1;
            if (capturedImagePath != null) {
                if (!isCollageMode()) {
                    openCrop(capturedImagePath);
                } else {
                    addImages(new String[]{capturedImagePath});
                }
            }
        }

        if (requestCode == 2 && resultCode == Activity.RESULT_OK && intent != null) {

            // The crop screen returns a Data parcel whose image path is decoded into the existing
            // main image view; the view keeps its current position and size.
            mainBitmap = BitmapFactory.decodeFile(((Data) intent.getParcelableExtra("android.intent.extra.DATA")).getImagePath());
            mainImage.setImageBitmap(mainBitmap);
            if (!isCollageMode()) {
                onMainImageSelected();
            }
        }
        // The eraser's output file replaces the selected sticker's bitmap; nothing happens if the
        // selection was cleared in the meantime.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && intent != null) {
            String path = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
            if (path != null && currentSticker != null) {
                currentSticker.setBitmap(BitmapFactory.decodeFile(path));
            }
        }
        // Paint results replace the selected sticker's bitmap, like eraser results only while a
        // sticker is selected. StickerPaintActivity was given that bitmap before launch.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && intent != null) {
            String path = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
            if (path != null && currentSticker != null) {
                currentSticker.setBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first; only "Yes" finishes the activity, and the
        // dialog cannot be dismissed by tapping outside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(EditActivity.this, R.style.AlertDialogCustom));
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        EditActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The camera may outlive this activity; its file path must reach the recreated one.
        bundle.putString("capturedImagePath", capturedImagePath);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters: `data` is read before anything asks for orientation or mode, the
        // layout is inflated before any lookup, `blendSeekBar` is found before `placeMainImage`
        // reads its progress, and both adapters exist before `presenter.loadData` starts sending
        // results back.
        super.onCreate(bundle);
        if (bundle != null) {
            capturedImagePath = bundle.getString("capturedImagePath");
        }
        this.data = getIntent().getParcelableExtra("android.intent.extra.DATA");
        setRequestedOrientation(getOrientation());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // In portrait the tool bar is scrolled to its right end once laid out and back to the left
        // two seconds later.
        if (this.data.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            toolsScrollView = findViewById(R.id.scrollbar);
            toolsScrollView.post(new Runnable() {
                @Override
                public void run() {
                    toolsScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
            toolsScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolsScrollView.fullScroll(View.FOCUS_LEFT);
                }
            }, 2000);
        }

        presenter = new EditPresenter(this, this);
        this.addonLayout = findViewById(R.id.main_addon);
        this.adConfig = new AdConfig(this);
        this.selectedColor = ContextCompat.getColor(this, R.color.colorPrimary);
        this.normalColor = ContextCompat.getColor(this, R.color.colorPrimaryText);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        framesIcon = findViewById(R.id.image_Frames);
        blendIcon = findViewById(R.id.image_blend);
        galleryIcon = findViewById(R.id.image_gallery);
        this.stickersIcon = findViewById(R.id.image_stickers);
        this.overlaysIcon = findViewById(R.id.image_overlays);
        this.textIcon = findViewById(R.id.image_text);
        this.addonIcon = findViewById(R.id.image_addon);
        this.framesLabel = findViewById(R.id.text_frames);
        this.blendLabel = findViewById(R.id.text_blend);
        this.galleryLabel = findViewById(R.id.text_gallery);
        this.stickersLabel = findViewById(R.id.text_stickers);
        this.overlaysLabel = findViewById(R.id.text_overlays);
        this.textLabel = findViewById(R.id.text_text);
        this.addonLabel = findViewById(R.id.text_addon);
        // -1 matches no tool, so every tool starts in the normal colour.
        highlightTool(-1);
        if (isCollageMode()) {
            // In collage mode the frames tool is relabelled "BG" and given a background icon.
            this.framesLabel.setText("BG");
            framesIcon.setImageResource(R.drawable.ic_background);
        }

        this.mainImage = findViewById(R.id.tiv);
        this.saveLayout = findViewById(R.id.fl_save);
        stickerCard = findViewById(R.id.cv_sticker);
        this.foregroundImage = findViewById(R.id.image_foreground);
        setForeground(this.data.getFrameId(), data.getImageUrl());

        this.stickersRecycler = findViewById(R.id.rv_stickers);
        this.stickersRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        this.subStickersRecycler = findViewById(R.id.rv_sub_stickers);
        this.subStickersRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        this.addonRecycler = findViewById(R.id.rv_addon);
        this.addonRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Add-on cells take half the width and a third of the height in portrait, and a third of
        // the width and half the height in landscape; for example, 1080×1920 portrait gives
        // 540×640 cells.
        this.addonAdapter = getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                new ImageAdapter(this, getLayoutInflater(), screenWidth / 2, screenHeight / 3, this.addonItems, this) : new ImageAdapter(this, getLayoutInflater(), screenWidth / 3, screenHeight / 2, this.addonItems, this);
        this.addonRecycler.setAdapter(this.addonAdapter);
        findViewById(R.id.image_hide).setOnClickListener((view) -> stickersContainer.setVisibility(View.GONE));

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.stickersLayout = findViewById(R.id.fl_stickers);
        this.localStickersRecycler = findViewById(R.id.rv_stickers_local);
        this.localStickersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        setupLocalStickers();
        framesRecycler = findViewById(R.id.rv_frames);
        framesRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        setupFrames();
        findViewById(R.id.image_done).setOnClickListener((view) -> {
            // Clearing the flag makes the save that follows the final one, so `onBitmapSaved` goes
            // to the crop screen instead of the eraser.
            isErasing = false;
            saveImage();
        });
        findViewById(R.id.hide_seekbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditActivity.this.findViewById(R.id.seekbarlayout).setVisibility(View.GONE);
            }
        });
        this.blendSeekBar = findViewById(R.id.sb_blend);
        findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
        this.blendSeekBar.getProgressDrawable().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);
        this.blendSeekBar.getThumb().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);

        this.blendSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha goes to the selected sticker first; with none selected it goes to the main
                // image in frame mode and is ignored in collage mode.
                if (EditActivity.this.currentSticker != null) {
                    EditActivity.this.currentSticker.setBitmapAlpha(progress);
                } else if (!EditActivity.this.isCollageMode()) {
                    EditActivity.this.mainImage.setImageAlpha(progress);
                }
            }

        });
        String path = this.data.getImagePath();
        // Frame mode with a starting photo decodes it and places it at the coordinates carried in
        // Data, then starts both the image and the seek bar at 220.
        if (path != null && !isCollageMode()) {
            this.mainBitmap = BitmapFactory.decodeFile(path);
            placeMainImage(this.data.getPhotoX(), this.data.getPhotoY(), this.data.getPhotoWidth(), this.data.getPhotoHeight());
            this.mainImage.setImageAlpha(220);
            this.blendSeekBar.setProgress(220);
        }
        if (!isCollageMode()) {
            // Also runs when no path was given, so the bar always starts at 220 in frame mode;
            // because no sticker is selected yet, the listener applies that to the main image.
            this.blendSeekBar.setProgress(220);
        }

        this.stickersContainer = findViewById(R.id.fl_rv_stickers);
        if (isCollageMode()) {
            // Collage mode adds the incoming image paths as cascaded stickers; this needs
            // `stickersContainer`, which is looked up just above.
            String[] imagePaths = this.data.getImagePaths();
            if (imagePaths != null) {
                addImages(imagePaths);
            }
        }
        // Starts loading frames and categories; results arrive through `onFramesLoaded` and the
        // category callbacks.
        this.presenter.loadData(isCollageMode());

        // All four interstitials use the same ad unit resource and start loading at once; each
        // close handler loads a fresh ad before running its action.
        this.overlaysAd = new InterstitialAd(getApplicationContext());
        this.overlaysAd.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
        this.overlaysAd.loadAd(new AdRequest.Builder().build());
        this.overlaysAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                overlaysAd.loadAd(new AdRequest.Builder().build());
                showCategories(overlayCategories);
            }
        });

        this.stickersAd = new InterstitialAd(getApplicationContext());
        this.stickersAd.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
        this.stickersAd.loadAd(new AdRequest.Builder().build());
        this.stickersAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                stickersAd.loadAd(new AdRequest.Builder().build());
                stickersContainer.setVisibility(View.VISIBLE);
                stickersRecycler.setVisibility(View.VISIBLE);
                localStickersRecycler.setVisibility(View.GONE);
                stickersContainer.setBackgroundResource(R.color.ef_white);
                showCategories(stickerCategories);
            }
        });

        this.framesAd = new InterstitialAd(getApplicationContext());
        this.framesAd.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
        this.framesAd.loadAd(new AdRequest.Builder().build());
        this.framesAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                framesAd.loadAd(new AdRequest.Builder().build());
                framesRecycler.setVisibility(View.VISIBLE);
            }
        });

        if (!isCollageMode()) {
            // Only created in frame mode; `onEditClick` tests collage mode before touching this
            // ad, so the field is never read while it is null.
            this.galleryAd = new InterstitialAd(getApplicationContext());
            this.galleryAd.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
            this.galleryAd.loadAd(new AdRequest.Builder().build());
            this.galleryAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    galleryAd.loadAd(new AdRequest.Builder().build());
                    showImageSourceDialog();
                }
            });
        }

        this.setupTextTools();
        // Removes itself on the first pre-draw pass and lets that draw go ahead.
        textStickerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                textStickerView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Sticker NewStickerView functionality
        findViewById(R.id.ll_flip).setOnClickListener((view) -> {
            // Flipping mirrors the selected sticker's bitmap left to right; nothing happens
            // without a selection.
            NewStickerView sticker = currentSticker;
            if (sticker != null) {
                sticker.setBitmap(flipBitmap(sticker.getBitmap()));
            }
        });
        findViewById(R.id.ll_delete).setOnClickListener((view) -> {
            NewStickerView sticker = currentSticker;
            if (sticker != null) {
                removeSticker(sticker);
            }
        });
        findViewById(R.id.ll_erase).setOnClickListener((view) -> {
            // The flag is set even when no sticker is selected; the done button clears it before
            // the final save.
            isErasing = true;
            NewStickerView sticker = currentSticker;
            if (sticker != null) {
                eraseSticker(sticker);
            }
        });
        findViewById(R.id.iv_sticker_paint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is handed over through a static setter rather than the intent; result
                // code 6 brings back the painted file path.
                if (currentSticker != null) {
                    Bitmap bm = currentSticker.getBitmap();
                    if (bm != null) {
                        Intent intent = new Intent(v.getContext(), StickerPaintActivity.class);
                        StickerPaintActivity.setSourceBitmap(bm);
                        Log.e("control", "inside on paint");
                        startActivityForResult(intent, 6);
                    }
                }
            }
        });

        //ADDON LL SETUP

        addonButton1 = findViewById(R.id.ll_addonbutton1);
        addonButton2 = findViewById(R.id.ll_addonbutton2);
        addonButton3 = findViewById(R.id.ll_addonbutton3);
        addonButton4 = findViewById(R.id.ll_addonbutton4);
        addonButton5 = findViewById(R.id.ll_addonbutton5);
        addonButton6 = findViewById(R.id.ll_addonbutton6);

        addonImage1 = findViewById(R.id.addonimage1);
        addonImage2 = findViewById(R.id.addonimage2);
        addonImage3 = findViewById(R.id.addonimage3);
        addonImage4 = findViewById(R.id.addonimage4);
        addonImage5 = findViewById(R.id.addonimage5);
        addonImage6 = findViewById(R.id.addonimage6);

        addonText1 = findViewById(R.id.addontext1);
        addonText2 = findViewById(R.id.addontext2);
        addonText3 = findViewById(R.id.addontext3);
        addonText4 = findViewById(R.id.addontext4);
        addonText5 = findViewById(R.id.addontext5);
        addonText6 = findViewById(R.id.addontext6);

        // Each add-on button follows the same steps: highlight itself, replace the shared item
        // list, refresh the adapter and show the grid inside the sticker panel.
        addonButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightAddon(addonImage1, addonText1);
                addonItems.clear();
                for (int add : animalAddons) {
                    addonItems.add(add);
                }
                addonAdapter.notifyDataSetChanged();
                addonRecycler.setVisibility(View.VISIBLE);
                stickersContainer.setVisibility(View.VISIBLE);
            }
        });

        addonButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightAddon(addonImage2, addonText2);
                addonItems.clear();
                for (int add : birdAddons) {
                    addonItems.add(add);
                }
                addonAdapter.notifyDataSetChanged();
                addonRecycler.setVisibility(View.VISIBLE);
                stickersContainer.setVisibility(View.VISIBLE);
            }
        });

        addonButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightAddon(addonImage3, addonText3);
                addonItems.clear();
                for (int add : hutAddons) {
                    addonItems.add(add);
                }
                addonAdapter.notifyDataSetChanged();
                addonRecycler.setVisibility(View.VISIBLE);
                stickersContainer.setVisibility(View.VISIBLE);
            }
        });

        addonButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightAddon(addonImage4, addonText4);
                addonItems.clear();
                for (int add : layerAddons) {
                    addonItems.add(add);
                }
                addonAdapter.notifyDataSetChanged();
                addonRecycler.setVisibility(View.VISIBLE);
                stickersContainer.setVisibility(View.VISIBLE);
            }
        });

        addonButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightAddon(addonImage5, addonText5);
                addonItems.clear();
                for (int add : treeAddons) {
                    addonItems.add(add);
                }
                addonAdapter.notifyDataSetChanged();
                addonRecycler.setVisibility(View.VISIBLE);
                stickersContainer.setVisibility(View.VISIBLE);
            }
        });

        addonButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightAddon(addonImage6, addonText6);
                addonItems.clear();
                for (int add : vehicleAddons) {
                    addonItems.add(add);
                }
                addonAdapter.notifyDataSetChanged();
                addonRecycler.setVisibility(View.VISIBLE);
                stickersContainer.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Each field is null-checked because onCreate may not have assigned it; detaching adapters
        // and releasing the presenter come before the superclass call.
        if (stickersRecycler != null) {
            stickersRecycler.setAdapter(null);
        }
        if (subStickersRecycler != null) {
            subStickersRecycler.setAdapter(null);
        }
        if (localStickersRecycler != null) {
            localStickersRecycler.setAdapter(null);
        }
        if (framesRecycler != null) {
            framesRecycler.setAdapter(null);
        }
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    public void onEditClick(View view) {
        // The clicked view's id is looked up again and cast, so every tool in the layout that
        // calls this must be a LinearLayout. All panels are hidden first so only one is open at a
        // time.
        animateTool(
                (LinearLayout) findViewById(
                        view.getId()
                )
        );
        hideAllPanels();
        ViewGroup group;
        switch (view.getId()) {
            case R.id.ll_addon:
                highlightTool(7);
                this.addonLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.ll_blend:
                highlightTool(2);
                findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
                return;
            case R.id.ll_frames:
                // With a loaded ad the frames grid is opened by the ad's close handler; without
                // one it is shown directly through the shared `group` path below.
                highlightTool(1);
                stickersContainer.setVisibility(View.VISIBLE);
                if (framesAd.isLoaded()) {
                    framesAd.show();
                    return;
                } else {
                    group = framesRecycler;
                    break;
                }
            case R.id.ll_gallery:
                highlightTool(3);
                // Collage mode, or a gallery ad that is not yet loaded, goes straight to the
                // source dialog; otherwise the ad's close handler opens it.
                if (isCollageMode() || !galleryAd.isLoaded()) {
                    showImageSourceDialog();
                    return;
                }
                galleryAd.show();
                return;
            case R.id.ll_overlays:
                categoryType = "overlays";
                highlightTool(5);
                // Overlays need a network: the panel and category grid open with an overlay
                // background, behind the ad when one is loaded and directly otherwise.
                if (adConfig.isNetworkAvailable()) {
                    stickersContainer.setVisibility(View.VISIBLE);
                    stickersRecycler.setVisibility(View.VISIBLE);
                    stickersContainer.setBackgroundResource(R.color.colorOverlaysBackground);
                    if (overlaysAd.isLoaded()) {
                        overlaysAd.show();
                        return;
                    } else {
                        showCategories(overlayCategories);
                        return;
                    }

                } else {
                    showMessage("please enable internet for overlays");
                    return;
                }
            case R.id.ll_stickers:
                categoryType = "stickers";
                highlightTool(4);
                // Stickers open the local strip first; its null entry leads on to the online
                // categories.
                group = localStickersRecycler;
                break;
            case R.id.ll_text:
                highlightTool(6);
                group = this.textToolsRecycler;
                break;
            default:
                return;
        }
        // Only the frames fallback, stickers and text cases reach here; the other cases return
        // earlier.
        group.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since code 5 is only used to request the single camera
        // permission.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    public final void placeMainImage(int x, int y, int w, int h) {
        // Assumes the main image is the first child of the save layout; it is replaced by a new
        // view put back at index 0, so it stays beneath the other layers.
        this.saveLayout.removeViewAt(0);

        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(this.mainBitmap);
        MultiTouchListener imageTouchListener;
        // In collage mode the main image gets no selection callback; in frame mode tapping it
        // calls `onMainImageSelected`.
        if (isCollageMode()) {
            imageTouchListener = new MultiTouchListener(null);
        } else {
            MainImageListener listener = this::onMainImageSelected;
            imageTouchListener = new MultiTouchListener(null, listener);
        }
        imageView.setOnTouchListener(imageTouchListener);

        this.mainImage = imageView;
        // When a sticker is selected the bar shows that sticker's alpha, so the value is
        // re-applied to the sticker and the new image keeps the view's default alpha; otherwise,
        // in frame mode, the image takes the bar's value.
        if (currentSticker != null) {
            currentSticker.setBitmapAlpha(this.blendSeekBar.getProgress());
        } else if (!isCollageMode()) {
            this.mainImage.setImageAlpha(this.blendSeekBar.getProgress());
        }
        this.saveLayout.addView(imageView, 0);
        if (findViewById(R.id.seekbarlayout).getVisibility() == View.GONE) {
            findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
        }

        // frame coordinates are given for a 720x1280 (portrait) or 1280x720 (landscape) layout
        float xFactor = isPortrait() ?
                screenWidth / 720.0f :
                screenWidth / 1280.0f;
        // Example: a 1080×1920 portrait screen gives factors of 1.5 and 1.5, so a frame slot at
        // (40, 0) sized 600×500 becomes (60, 0) sized 900×750. Landscape 1920×1080 gives the same
        // factors against 1280×720.
        float yFactor = isPortrait() ?
                screenHeight / 1280.0f :
                screenHeight / 720.0f;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (w * xFactor),
                (int) (h * yFactor)
        );
        this.mainImage.setLayoutParams(params);

        this.mainImage.setX(x * xFactor);
        this.mainImage.setY(y * yFactor);
    }

    public final void checkCameraPermission() {
        // Opens the camera at once if permission is already granted; otherwise it asks, and the
        // grant result reopens it.
        if (hasPermissions(
                new String[]{
                        Manifest.permission.CAMERA
                }
        )) {
            openCamera();
        } else {
            askPermissions(
                    new String[]{
                            Manifest.permission.CAMERA
                    }
            );
        }
    }

    public final File createImageFile() throws IOException {
        // File names are IMG_ plus a local-time stamp and an underscore, with createTempFile
        // adding a unique suffix and ".jpg", in the app's external Pictures folder. The path is
        // also stored as a side effect.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        this.capturedImagePath = imageFile.getAbsolutePath();
        return imageFile;
    }


    public final Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scale -1 on x and 1 on y mirrors left to right; createBitmap returns a new filtered
        // bitmap of the same size.
        matrix.postScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public final Data createCropData(String path) {
        // Keeps the incoming mode and orientation and uses the given path; the remaining fields
        // are passed as zero or null.
        return new Data(this.data.getMode(), 0, null, this.data.getOrientation(), path, null, 0, 0, 0, 0);
    }

    public final int getOrientation() {
        return this.data.getOrientation();
    }

    public final void hideAllPanels() {
        // Also hides the seek bar and the sticker action card, so callers that want either visible
        // must show it again afterwards.
        this.addonLayout.setVisibility(View.GONE);
        addonRecycler.setVisibility(View.GONE);
        stickersContainer.setVisibility(View.GONE);
        stickersRecycler.setVisibility(View.GONE);
        subStickersRecycler.setVisibility(View.GONE);
        localStickersRecycler.setVisibility(View.GONE);
        framesRecycler.setVisibility(View.GONE);
        findViewById(R.id.seekbarlayout).setVisibility(View.GONE);
        textToolsRecycler.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        sizeLayout.setVisibility(View.GONE);
        stickerCard.setVisibility(View.GONE);
    }

    public final void setupTextTools() {
        textToolsRecycler = findViewById(R.id.rv_text);
        textToolsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The three sliders below act only while the current text item is a TextSticker, and each
        // redraws the view after changing it.
        textToolsRecycler.setAdapter(new TextToolAdapter());
        textStickerView = findViewById(R.id.sv_main);
        shadowLayout = findViewById(R.id.ll_shadow);
        opacityLayout = findViewById(R.id.ll_opacity);
        sizeLayout = findViewById(R.id.ll_size);
        SeekBar seekBar = findViewById(R.id.sb_size);
        seekBar.getProgressDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) textStickerView.getCurrentSticker()).setTextSize(progress + 100);
                    textStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar seekBar2 = findViewById(R.id.sb_shadow);
        seekBar2.getProgressDrawable().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);
        seekBar2.getThumb().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) textStickerView.getCurrentSticker()).setShadowSize(progress / 8);
                    textStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar seekBar3 = findViewById(R.id.sb_opacity);
        seekBar3.getProgressDrawable().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);
        seekBar3.getThumb().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);
        // Set before the listener is attached, so this starting value changes no sticker.
        seekBar3.setProgress(255);
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) textStickerView.getCurrentSticker()).setTextAlpha((int) (progress / 1.2d));
                    textStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each OK button closes its slider panel and brings the text tool strip back.
        findViewById(R.id.button_size_ok).setOnClickListener((view) -> {
            sizeLayout.setVisibility(View.GONE);
            textToolsRecycler.setVisibility(View.VISIBLE);
        });

        findViewById(R.id.button_shadow_ok).setOnClickListener((view) -> {
            shadowLayout.setVisibility(View.GONE);
            textToolsRecycler.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.button_opacity_ok).setOnClickListener((view) -> {
            opacityLayout.setVisibility(View.GONE);
            textToolsRecycler.setVisibility(View.VISIBLE);
        });
        // Four handle icons, each paired with its event, are installed on the text sticker view;
        // the view is unlocked and constrained until `saveImage` locks it.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_sticker_delete), 1);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipHorizontalIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_horizontal), 0);
        flipHorizontalIcon.setIconEvent(new FlipHorizontallyEvent());
        StickerIcon flipVerticalIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2);
        flipVerticalIcon.setIconEvent(new FlipVerticallyEvent());
        textStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipHorizontalIcon, flipVerticalIcon));
        textStickerView.setLocked(false);
        textStickerView.setConstrained(true);
        // Template text sticker with a transparent background, black centred text and fitted size;
        // the font dialog checks this field before applying a typeface.
        this.textSticker = new TextSticker(this);
        this.fontProvider = new FontProvider(getResources());
        Drawable background = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        if (background != null) {
            this.textSticker.setDrawable(background);
        }
        this.textSticker.setText("Hello, world!");
        this.textSticker.setTextColor(Color.BLACK);
        this.textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);

        this.textSticker.resizeText();
        textStickerView.setOnStickerOperationListener(new TextStickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // Double-tapping a text sticker opens an edit dialog preloaded with its current
                // text. An empty entry is rejected with a toast; any other entry replaces the text
                // and refits the sticker.
                if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                    View dialogView = LayoutInflater.from(EditActivity.this).inflate(R.layout.dialog_edit_on_double_tap, null);
                    EditActivity.this.currentText = ((TextSticker) textStickerView.getCurrentSticker()).getText();
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                    builder.setView(dialogView);
                    final EditText editText = dialogView.findViewById(R.id.dialogEditText);
                    editText.setText(EditActivity.this.currentText);
                    editText.requestFocus();
                    builder.setCancelable(false).setPositiveButton("Update Text", (dialog, which) -> {
                        EditActivity.this.textSticker = new TextSticker(EditActivity.this);
                        EditActivity.this.editedText = editText.getText().toString();
                        if (EditActivity.this.editedText.length() > 0) {
                            ((TextSticker) textStickerView.getCurrentSticker()).setText("" + EditActivity.this.editedText);
                            ((TextSticker) textStickerView.getCurrentSticker()).resizeText();
                            textStickerView.invalidate();
                            float height = EditActivity.this.textSticker.getHeight();
                            System.out.println("height of mSticker " + height);
                            return;
                        }
                        Toast.makeText(EditActivity.this, "Empty Text Can't be accepted", Toast.LENGTH_SHORT).show();
                    }).setNegativeButton(
                            "Cancel", (dialogInterface, which) -> dialogInterface.cancel()
                    );
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerChanged() {
                if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                    textStickerView.invalidate();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }
        });
    }

    /**
     * Check for multi-image mode, where images are added as stickers
     *
     * @return true when the editor mode is 2
     */
    public final boolean isCollageMode() {
        // Mode 2 is the collage layout, where images are stickers; every other mode places one
        // main image inside a frame.
        return data.getMode() == 2;
    }

    /**
     * @param path image path
     * @return true when the file is not a gif and decodes to a non-empty image
     */
    public final boolean isValidImage(String path) {
        // Compares the last three characters case-insensitively, so "x.GIF" is rejected; a path
        // shorter than three characters makes substring throw, which the picker branch catches as
        // "Unsupported image".
        if (path.substring(path.length() - 3).equalsIgnoreCase("gif")) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(path, options);
        // A file that does not decode leaves the reported width or height non-positive, so it
        // fails this check.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Check for Orientation.
     *
     * @return true when the orientation is portrait
     */
    public final boolean isPortrait() {
        return getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    /**
     * Nine-item horizontal strip of text tools. Picasso loads each icon resource, and the click
     * switch reads the holder's current adapter position rather than the position it was bound
     * with. Every tool except "add" needs a current TextSticker and otherwise shows a "please add
     * text" toast.
     */
    public class TextToolAdapter extends RecyclerView.Adapter<TextToolAdapter.TextToolViewHolder> {

        @Override
        public TextToolAdapter.TextToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(
                    R.layout.item_rv_text,
                    parent, false
            );
            return new TextToolAdapter.TextToolViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TextToolAdapter.TextToolViewHolder holder, int position) {
            Picasso.get()
                    .load(textToolIcons[position])
                    .into(
                            holder.imageView
                    );
            holder.imageView.setOnClickListener((view) -> {
                switch (holder.getAdapterPosition()) {
                    case 0: {
                        // A fresh sticker is built with the same text, background, alignment and
                        // sizing as the template, and is added to the view.
                        TextSticker sticker = new TextSticker(EditActivity.this);
                        sticker.setText("Hello, world!");
                        Drawable drawable = ContextCompat.getDrawable(EditActivity.this, R.drawable.sticker_transparent_background);
                        if (drawable != null)
                            sticker.setDrawable(drawable);
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.resizeText();
                        textStickerView.addSticker(sticker);
                        Toast.makeText(EditActivity.this, "Double tap text to edit text", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1: {
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) textStickerView.getCurrentSticker()).toggleBold();
                            textStickerView.invalidate();
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 2: {
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) textStickerView.getCurrentSticker()).toggleItalic();
                            textStickerView.invalidate();
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 3: {
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) textStickerView.getCurrentSticker()).toggleUnderline();
                            textStickerView.invalidate();
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 4: {

                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            final List<String> fonts = fontProvider.getFontNames();
                            FontAdapter customAdapter = new FontAdapter(EditActivity.this, fonts, fontProvider);
                            new AlertDialog.Builder(EditActivity.this)
                                    .setTitle("SELECT FONT")
                                    .setAdapter(customAdapter, (dialog, which) -> {
                                        if (textSticker != null) {
                                            // Fonts load from assets as the chosen name plus
                                            // ".ttf", and the sticker is refitted because a new
                                            // typeface changes its text size.
                                            String fontname = fonts.get(which) + ".ttf";
                                            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), fontname);
                                            ((TextSticker) textStickerView.getCurrentSticker()).setTypeface(typeface);
                                            ((TextSticker) textStickerView.getCurrentSticker()).resizeText();
                                            textStickerView.invalidate();
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 5: {
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            // The picker starts at white on a circular wheel with density 8, and
                            // the colour is applied on OK only if the current sticker is still a
                            // TextSticker.
                            ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(EditActivity.this);
                            colorPicker.setTitle("select color");
                            colorPicker.initialColor(Color.WHITE);
                            colorPicker.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
                            colorPicker.density(8);
                            colorPicker.setPositiveButton("ok", (dialog, color, allColors) -> {
                                if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                                    ((TextSticker) textStickerView.getCurrentSticker()).setTextColor(color);
                                    textStickerView.invalidate();
                                }
                            });
                            colorPicker.setNegativeButton("cancel", (dialog, which) -> {
                            });
                            colorPicker.build().show();
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 6: {
                        // Cases 6, 7 and 8 each hide the tool strip and open exactly one of the
                        // size, shadow or opacity panels; that panel's OK button reverses this.
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            textToolsRecycler.setVisibility(View.GONE);
                            shadowLayout.setVisibility(View.GONE);
                            opacityLayout.setVisibility(View.GONE);
                            sizeLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 7: {
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            textToolsRecycler.setVisibility(View.GONE);
                            shadowLayout.setVisibility(View.VISIBLE);
                            opacityLayout.setVisibility(View.GONE);
                            sizeLayout.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 8:
                        if (textStickerView.getCurrentSticker() instanceof TextSticker) {
                            textToolsRecycler.setVisibility(View.GONE);
                            shadowLayout.setVisibility(View.GONE);
                            opacityLayout.setVisibility(View.VISIBLE);
                            sizeLayout.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(EditActivity.this, "please add text ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            });
        }

        @Override
        public int getItemCount() {
            return textToolIcons.length;
        }

        public class TextToolViewHolder extends RecyclerView.ViewHolder {
            /**
             * Icon view that both shows the tool image and receives its click.
             */
            public final ImageView imageView;

            public TextToolViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(
                        R.id.image_rv_text
                );
            }
        }
    }


}
