/*
 * Lets the user recolor a bitmap with a KtStickerPaintView and return the saved result to the
 * caller. The bitmap comes through the static setSourceBitmap, which must be called before the
 * activity starts, because onCreate hands the static field to the view. A bottom bar of five tabs
 * (undo, redo, single mode, multi mode, done) forwards clicks to the paint view and highlights the
 * active tab. A horizontal color list sets the brush color. Done hides the brush, builds a bitmap
 * from the view's drawing cache and saves it with SaveImageTask, then returns the saved path as an
 * RESULT_OK result and finishes.
 */
package com.telrania.villagephotoframes.editorcamera.paint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.frame.save.SaveImageTask;

public class StickerPaintActivity extends AppCompatActivity {
    /**
     * Swatch tints shown in the color list; index i pairs with colors[i], and both tables hold 20
     * entries. The list size comes from the color_names array, so that array needs no more entries
     * than these tables or binding runs past their ends.
     */
    private final int[] thumbnailColors = {
            R.color.colorBrownThumbnail, R.color.colorCoffeeThumbnail, R.color.colorMochaThumbnail,
            R.color.colorPeanutThumbnail, R.color.colorCarobThumbnail, R.color.colorHickoryThumbnail,
            R.color.colorWoodThumbnail, R.color.colorPecanThumbnail, R.color.colorWalnutThumbnail,
            R.color.colorCaramelThumbnail, R.color.colorGingerBreadThumbnail, R.color.colorSyrupThumbnail,
            R.color.colorChocolateThumbnail, R.color.colorTortillaThumbnail, R.color.colorUmberThumbnail,
            R.color.colorTawnyThumbnail, R.color.colorBrunetteThumbnail, R.color.colorCinnamonThumbnail,
            R.color.colorPennyThumbnail, R.color.colorCedarThumbnail
    };

    /**
     * Actual brush colors applied on tap, in the same order as thumbnailColors; for example,
     * tapping item 2 tints the swatch with colorMochaThumbnail but paints with colorMocha.
     */
    private final int[] colors = {
            R.color.colorBrown, R.color.colorCoffee, R.color.colorMocha,
            R.color.colorPeanut, R.color.colorCarob, R.color.colorHickory,
            R.color.colorWood, R.color.colorPecan, R.color.colorWalnut,
            R.color.colorCaramel, R.color.colorGingerBread, R.color.colorSyrup,
            R.color.colorChocolate, R.color.colorTortilla, R.color.colorUmber,
            R.color.colorTawny, R.color.colorBrunette, R.color.colorCinnamon,
            R.color.colorPenny, R.color.colorCedar
    };

    private KtStickerPaintView stickerPaintView;
    /**
     * Static, so it outlives any single activity instance and is read by whichever instance runs
     * onCreate next; it stays null if setSourceBitmap was never called.
     */
    private static Bitmap sourceBitmap;

    private ImageView undoImage, redoImage, singleModeImage, multiModeImage, doneImage;
    private TextView undoText, redoText, singleModeText, multiModeText, doneText;
    private SaveImageTask saveTask;

    /**
     * Resolved color ints, not resource ids, set in onCreate and shared by the tab bar and the
     * color-name highlighting.
     */
    private int unselectedColor;
    private int selectedColor;
    private RecyclerView hairColorList;

    /**
     * Must run before the activity is launched; the reference is stored as given and passed to the
     * paint view in onCreate.
     */
    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /**
     * Resets all five icons and labels to unselectedColor, then tints only the pair that matches
     * the given container id. An id outside the five cases leaves every tab unselected.
     */
    private void updateSelectedTab(int resource) {
        // unselect all
        undoImage.setColorFilter(unselectedColor);
        redoImage.setColorFilter(unselectedColor);
        singleModeImage.setColorFilter(unselectedColor);
        multiModeImage.setColorFilter(unselectedColor);
        doneImage.setColorFilter(unselectedColor);

        undoText.setTextColor(unselectedColor);
        redoText.setTextColor(unselectedColor);
        singleModeText.setTextColor(unselectedColor);
        multiModeText.setTextColor(unselectedColor);
        doneText.setTextColor(unselectedColor);

        switch (resource) {
            case R.id.ll_done:
                doneImage.setColorFilter(selectedColor);
                doneText.setTextColor(selectedColor);
                break;
            case R.id.ll_multi_mode:
                multiModeImage.setColorFilter(selectedColor);
                multiModeText.setTextColor(selectedColor);
                break;
            case R.id.ll_redo:
                redoImage.setColorFilter(selectedColor);
                redoText.setTextColor(selectedColor);
                break;
            case R.id.ll_single_mode:
                singleModeImage.setColorFilter(selectedColor);
                singleModeText.setTextColor(selectedColor);
                break;
            case R.id.ll_undo:
                undoImage.setColorFilter(selectedColor);
                undoText.setTextColor(selectedColor);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);

        selectedColor = ContextCompat.getColor(this, R.color.colorPrimary);
        unselectedColor = ContextCompat.getColor(this, R.color.colorPrimaryText);

        undoImage = findViewById(R.id.image_undo);
        redoImage = findViewById(R.id.image_redo);
        singleModeImage = findViewById(R.id.image_single_mode);
        multiModeImage = findViewById(R.id.image_multi_mode);
        doneImage = findViewById(R.id.image_done);

        undoText = findViewById(R.id.text_undo);
        redoText = findViewById(R.id.text_redo);
        singleModeText = findViewById(R.id.text_single_mode);
        multiModeText = findViewById(R.id.text_multi_mode);
        doneText = findViewById(R.id.text_done);

        // Starts with the single-mode tab highlighted; setMultiColorMode is not called here, so
        // the view keeps whatever mode it starts in.
        updateSelectedTab(R.id.ll_single_mode);

        hairColorList = findViewById(R.id.rv_hair_colors);
        hairColorList.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        hairColorList.setAdapter(new ColorAdapter());

        stickerPaintView = findViewById(R.id.sticker_paint_view);
        // Runs after the views are bound so the paint view receives the bitmap stored by
        // setSourceBitmap.
        stickerPaintView.setBitmap(sourceBitmap);
    }

    @Override
    protected void onDestroy() {
        // Stops a save that is still running when the activity is destroyed.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }

        // Detaching the adapter lets the RecyclerView release the inner adapter, which holds a
        // reference to this activity.
        hairColorList.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Receives clicks from the five tab containers and dispatches on the view id. Each branch
     * highlights its own tab first, then calls the matching paint-view action.
     */
    public void onStickerPaintActivityClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.ll_undo:
                updateSelectedTab(R.id.ll_undo);
                stickerPaintView.undo();
                break;
            case R.id.ll_redo:
                updateSelectedTab(R.id.ll_redo);
                stickerPaintView.redo();
                break;
            case R.id.ll_single_mode:
                updateSelectedTab(R.id.ll_single_mode);
                stickerPaintView.setMultiColorMode(false);
                break;
            case R.id.ll_multi_mode:
                updateSelectedTab(R.id.ll_multi_mode);
                stickerPaintView.setMultiColorMode(true);
                break;
            case R.id.ll_done:
                updateSelectedTab(R.id.ll_done);
                // hide the brush so it is not part of the captured drawing cache
                stickerPaintView.setBrushVisibility(false);
                // Enables the cache so getDrawingCache below returns a bitmap of the view as
                // currently drawn, with the brush already hidden.
                stickerPaintView.setDrawingCacheEnabled(true);

                saveTask = new SaveImageTask(this, "main",
                        new SaveImageTask.OnImageSavedListener() {
                            @Override
                            public void onImageSaved(String savedImagePath) {
                                // The saved file path goes back under the IMAGE_PATH extra, the
                                // same key the preview screens read.
                                Intent data = new Intent();
                                data.putExtra("android.intent.extra.IMAGE_PATH", savedImagePath);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        });
                // The save runs in the background; the activity only finishes from the listener,
                // after a path is known.
                saveTask.execute(Bitmap.createBitmap(stickerPaintView.getDrawingCache()));
                break;
            default:
                break;
        }
    }

    /**
     * One row per entry of color_names. Each row shows a swatch tinted from thumbnailColors and a
     * name drawn in selectedColor only at selectedPosition. Tapping a row sets the brush to the
     * colors entry at that row's current position.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        /**
         * Starts at 0, so the first name is highlighted even though no brush color is set until a
         * row is tapped.
         */
        private int selectedPosition = 0;
        private final String[] colorNames;

        private class ColorViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout container;
            private final CircleImageView colorCircle;
            private final TextView nameText;

            private ColorViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ll);
                colorCircle = itemView.findViewById(R.id.civ_color);
                nameText = itemView.findViewById(R.id.text_name);
            }

        }

        private ColorAdapter() {
            colorNames = getResources().getStringArray(R.array.color_names);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, final int position) {
            // SCREEN blends the thumbnail color over the circle image instead of replacing it.
            holder.colorCircle.setColorFilter(
                    ContextCompat.getColor(StickerPaintActivity.this, thumbnailColors[position]),
                    PorterDuff.Mode.SCREEN);
            holder.nameText.setText(colorNames[position]);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time, because the
                    // position captured at bind can be stale after recycling; NO_POSITION (-1)
                    // while the list relays out after a data-set change is ignored.
                    if (holder.getAdapterPosition() >= 0) {
                        stickerPaintView.setBrushColor(
                                ContextCompat.getColor(StickerPaintActivity.this, colors[holder.getAdapterPosition()]));
                        // Rebinding every row moves the highlight; for example, after tapping row
                        // 3, selectedPosition is 3, so only row 3's name is drawn in selectedColor
                        // and the previous row reverts.
                        selectedPosition = holder.getAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });
            // Set on every bind because holders are recycled and may still carry the highlight
            // from another row.
            holder.nameText.setTextColor(
                    (selectedPosition == position) ? selectedColor : unselectedColor);
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(getLayoutInflater().inflate(R.layout.item_rv_colors, parent, false));
        }

        @Override
        public int getItemCount() {
            // The row count comes from the string array, not from the color tables.
            return colorNames.length;
        }
    }
}
