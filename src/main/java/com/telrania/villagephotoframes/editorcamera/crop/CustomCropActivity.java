/*
 * Crops one photo passed in a Data parcel, then sends it to the next screen. onCreate reads the
 * parcel, loads the image file into the crop view and builds a list of ratio presets; RatioAdapter
 * applies a preset when its icon is tapped. The forward button hands the cropped bitmap to
 * ImageSaver with the activity as listener. A saved path comes back through onImageSaved, and
 * proceed routes a rebuilt Data by the static PhotoSelectionActivity.resultMode and finishes.
 * Back, by key or by button, goes through a confirmation dialog.
 */
package com.telrania.villagephotoframes.editorcamera.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.telrania.villagephotoframes.editorcamera.effects.EffectsActivity;
import com.telrania.villagephotoframes.editorcamera.frames.PhotoSelectionActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.theartofdev.edmodo.cropper.CropImageView;
import common.media.image.crop.saver.ImageSaver;

public final class CustomCropActivity extends AppCompatActivity implements ImageSaver.SaveListener {
    /**
     * ratioIcons, ratioValues and ratioLabels are parallel arrays of 24 entries read at the same
     * index, so an entry added to one must be added to all three; entry 0 is the Reset item.
     */
    private final int[] ratioIcons = {
            R.drawable.ic_rotate_left, R.drawable.img_crop_3_2,
            R.drawable.img_crop_4_3, R.drawable.img_crop_5_3,
            R.drawable.img_crop_5_4, R.drawable.img_crop_6_4, R.drawable.img_crop_16_9, R.drawable.img_crop_9_16,
            R.drawable.img_crop_4_6, R.drawable.img_crop_4_5, R.drawable.img_crop_3_5,
            R.drawable.img_crop_3_4, R.drawable.img_crop_2_3, R.drawable.img_crop_profile_picture, R.drawable.img_crop_facebook,
            R.drawable.img_crop_facebook, R.drawable.img_crop_twiter, R.drawable.img_crop_twiter, R.drawable.img_crop_instagram,
            R.drawable.img_crop_instagram, R.drawable.img_crop_pinterst, R.drawable.img_crop_snapchat, R.drawable.img_crop_linkedin, R.drawable.img_crop_youtube
    };
    /**
     * Width and height passed to setAspectRatio; index 0's pair is never read because that row
     * resets instead. For example, index 6 applies 16 by 9, matching the label "16:9".
     */
    private final int[][] ratioValues = {
            new int[]{3, 2}, new int[]{3, 2},
            new int[]{4, 3}, new int[]{5, 3},
            new int[]{5, 4}, new int[]{6, 4}, new int[]{16, 9},
            new int[]{9, 16}, new int[]{4, 6}, new int[]{4, 5}, new int[]{3, 5}, new int[]{3, 4}, new int[]{2, 3}, new int[]{1, 1}, new int[]{8, 3},
            new int[]{19, 10}, new int[]{1, 1}, new int[]{16, 9}, new int[]{9, 16}, new int[]{4, 5}, new int[]{2, 3}, new int[]{9, 16}, new int[]{19, 10}, new int[]{16, 9}
    };
    private final String[] ratioLabels = {
            "Reset", "3:2", "4:3", "5:3", "5:4", "6:4", "16:9", "9:16", "4:6", "4:5", "3:5", "3:4", "2:3", "Profile\npicture", "Facebook\nCover",
            "Facebook\nPost", "Twitter\nBackground", "Twitter\nPost", "Instagram\nStory", "Instagram\nPost",
            "PinInterest\nPost", "Snapchat\nPost", "Linkedin\nPost", "Youtube\nVideo"
    };
    /**
     * -1 matches no row position, so nothing is highlighted until the first tap.
     */
    private int selectedRatio = -1;
    private CropImageView mCropView;
    private RecyclerView mRatioRecyclerView;
    private ImageView mIvBack;
    private ImageSaver imageSaver;
    private Data data;
    private CardView mIvForward;
    private LinearLayout mLlFlip, mLlRotateLeft, mLlRotateRight;

    /**
     * Not calling super keeps the activity open until the user confirms; the dialog is
     * non-cancelable, so only Yes, which finishes, or No, which cancels it, can close it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, id) -> CustomCropActivity.this.finish())
                .setNegativeButton("No", CancelClickListener.INSTANCE).create();
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The parcel may be absent; each later use checks data for null.
        data = getIntent().getParcelableExtra("android.intent.extra.DATA");
        // Modes up to 2 and a missing parcel lock portrait; otherwise the frame's orientation is
        // used, so mode 3 with a landscape frame turns the screen to landscape.
        setRequestedOrientation(PhotoSelectionActivity.resultMode <= 2 || data == null ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                data.getOrientation());
        setContentView(R.layout.activity_custom_crop);
        bindViews();
        imageSaver = new ImageSaver(this);
        String path = data != null ? data.getImagePath() : null;
        // Without a path the crop view stays empty; a file that fails to decode gives decodeFile's
        // null bitmap.
        if (path != null) {
            mCropView.setImageBitmap(BitmapFactory.decodeFile(path));
            mCropView.setGuidelines(CropImageView.Guidelines.ON);
        }
        // Modes up to 2 always get a horizontal list. In other modes a vertical list is detached
        // from its parent before being added to ll_crop_area, because a view that still has a
        // parent cannot be added elsewhere.
        if (PhotoSelectionActivity.resultMode <= 2) {
            mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL, false));
        } else {
            // a portrait frame gets a horizontal ratio list, anything else a vertical one
            mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                    data != null && data.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? RecyclerView.HORIZONTAL :
                            RecyclerView.VERTICAL, false));
            // a vertical list goes beside the crop view, so that it leaves the crop view its height
            if (mRatioRecyclerView.getLayoutManager().canScrollVertically()) {
                ((ViewGroup) mRatioRecyclerView.getParent()).removeView(mRatioRecyclerView);
                ((LinearLayout) findViewById(R.id.ll_crop_area)).addView(mRatioRecyclerView,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mRatioRecyclerView.setAdapter(new RatioAdapter());

        mIvBack.setOnClickListener(v -> onBackPressed());

        // The activity passes itself as the SaveListener, so the saved file's path arrives in
        // onImageSaved; the bitmap is cut with the current crop rectangle.
        mIvForward.setOnClickListener(view -> {
            if (imageSaver != null)
                imageSaver.save(mCropView.getCroppedImage(), this);
        });
        mLlFlip.setOnClickListener(v -> mCropView.flipImageHorizontally());

        mLlRotateLeft.setOnClickListener(view -> mCropView.rotateImage(-90));

        mLlRotateRight.setOnClickListener(view -> mCropView.rotateImage(90));
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and lets the saver release what it holds before the activity is
        // torn down.
        mRatioRecyclerView.setAdapter(null);
        if (imageSaver != null)
            imageSaver.release();
        super.onDestroy();
    }

    /**
     * Copies the incoming frame settings but replaces the image path; without incoming data it
     * falls back to frame type 1, position 0, portrait and zero photo bounds.
     */
    public final Data createData(String path) {
        // Arguments follow the Data constructor: mode, frame id, image URL, orientation, the new
        // path, the image path list, then photo x, y, width and height.
        return new Data(data != null ? data.getMode() : 1, data != null ? data.getFrameId() : 0, data != null ?
                data.getImageUrl() : null, data != null ?
                data.getOrientation() : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, path, data != null ? data.getImagePaths() : null, data != null ?
                data.getPhotoX() : 0, data != null ? data.getPhotoY() : 0,
                data != null ? data.getPhotoWidth() : 0,
                data != null ? data.getPhotoHeight() : 0);
    }

    /**
     * Returns the activity's own array, not a copy, so a caller's writes change what later taps
     * apply.
     */
    public final int[][] getRatioValues() {
        return ratioValues;
    }

    public final String[] getRatioLabels() {
        return ratioLabels;
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout and returns
     * null before it exists.
     */
    public final void bindViews() {
        mCropView = findViewById(R.id.crop_view);
        mRatioRecyclerView = findViewById(R.id.ratio_recycler);
        mIvBack = findViewById(R.id.iv_back);
        mIvForward = findViewById(R.id.iv_forward);
        mLlFlip = findViewById(R.id.ll_flip);
        mLlRotateLeft = findViewById(R.id.ll_rotate_left);
        mLlRotateRight = findViewById(R.id.ll_rotate_right);
    }

    /**
     * Mode 1 opens EditActivity, 2 returns the Data to the caller as RESULT_OK, and any other
     * value, such as 3 or 0, opens EffectsActivity. Each branch sends createData(path) under the
     * same extra key, and finish closes the crop screen in every case.
     */
    public final void proceed(String path) {
        Intent intent;
        switch (PhotoSelectionActivity.resultMode) {
            case 1:
                intent = new Intent(CustomCropActivity.this, EditActivity.class);
                intent.putExtra("android.intent.extra.DATA", createData(path));
                startActivity(intent);
                break;
            case 2:
                intent = new Intent();
                intent.putExtra("android.intent.extra.DATA", createData(path));
                setResult(Activity.RESULT_OK, intent);
                break;
            default:
                intent = new Intent(CustomCropActivity.this, EffectsActivity.class);
                intent.putExtra("android.intent.extra.DATA", createData(path));
                startActivity(intent);
                break;
        }
        finish();
    }

    @Override
    public void onImageSaved(String path) {
        // path is null when the save failed; the crop screen then stays for another try
        if (path != null)
            proceed(path);
        else
            Toast.makeText(this, "Failed to save image", Toast.LENGTH_SHORT).show();
    }

    /**
     * One row per preset; colors are resolved once when the adapter is built.
     */
    public final class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
        private final int selectedColor = ContextCompat.getColor(CustomCropActivity.this, R.color.colorPrimary);
        private final int unselectedColor = ContextCompat.getColor(CustomCropActivity.this, R.color.colorPrimaryText);

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull RatioAdapter.RatioViewHolder holder, int position) {
            holder.getIcon().setImageResource(ratioIcons[holder.getAdapterPosition()]);
            holder.getLabel().setText(ratioLabels[holder.getAdapterPosition()]);
            // The tap reads getAdapterPosition at click time rather than the bound position, which
            // may have moved; it is negative (NO_POSITION) while the row is removed or pending,
            // hence the check.
            holder.getIcon().setOnClickListener(view -> {
                if (holder.getAdapterPosition() >= 0) {
                    if (holder.getAdapterPosition() == 0) mCropView.resetCropRect();
                    else mCropView.setAspectRatio(ratioValues[holder.getAdapterPosition()][0], ratioValues[holder.getAdapterPosition()][1]);
                    selectedRatio = holder.getAdapterPosition();
                    // A full rebind is used because two rows change: the old highlight clears and
                    // the new one is drawn.
                    notifyDataSetChanged();
                }
            });
            // Only the row whose position equals selectedRatio gets selectedColor and the selected
            // background; while it is -1, none does.
            holder.getLabel().setTextColor(selectedRatio == position ? selectedColor : unselectedColor);
            holder.getIcon().setColorFilter(selectedRatio == position ? selectedColor : unselectedColor);
            holder.getIcon().setBackgroundResource(selectedRatio == position ? R.drawable.bg_crop_selected : R.drawable.border_edittext);
        }

        @NonNull
        @Override
        public RatioAdapter.RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent only
            // supplies layout params.
            View view = CustomCropActivity.this.getLayoutInflater().inflate(R.layout.ratio_row_layout, parent, false);
            return new RatioAdapter.RatioViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count comes from ratioValues, so ratioIcons and ratioLabels must be at least as
            // long or binding indexes past their end.
            return ratioValues.length;
        }

        /**
         * Finds the icon and caption once per inflated row, so binding skips the view lookup.
         */
        public final class RatioViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;

            public RatioViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.ratio_icon);
                label = itemView.findViewById(R.id.ratio_text);
            }

            public ImageView getIcon() {
                return icon;
            }

            public TextView getLabel() {
                return label;
            }
        }
    }
}
