/*
 * Lists the user's saved images in a four-column grid and opens a tapped one in
 * EmojiPreviewActivity with a shared-element transition. FrameLoader does the loading and reports
 * back through LoadCallback: showMessage shows a non-cancelable progress dialog, onFinished hides
 * it, and onImagesLoaded fills the grid or shows the empty-state text. Loading starts in onCreate
 * only if read-storage permission is granted. Otherwise permission is requested, and the result
 * handler starts loading once it is granted. onDestroy detaches the adapter and cancels the
 * loader.
 */
package com.telrania.villagephotoframes.editorcamera.previewing;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;

import app.frame.load.FrameOption;
import app.frame.load.FrameLoader;
import app.frame.load.adapter.SmileysAdapter;

import java.util.List;

public class MySmileysActivity extends AppCompatActivity
        implements FrameLoader.LoadCallback, SmileysAdapter.OnSmileyClickListener {
    private FrameLoader smileyLoader;
    private String transitionName;
    private ProgressDialog progressDialog;
    /**
     * Last list delivered by onImagesLoaded; null until the loader reports.
     */
    private List<FrameOption> smileys;
    private int screenWidth;
    private RecyclerView smileysList;
    private Toolbar toolbar;

    /**
     * False for both a null list and an empty one, so either case shows the empty-state text.
     */
    private boolean hasSmileys() {
        return smileys != null && smileys.size() > 0;
    }

    /**
     * True only when every listed permission is granted; an empty array yields true.
     */
    private boolean hasPermissions(@NonNull String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tags the tapped thumbnail with the shared transition name on API 21+, then starts the
     * preview with a scene-transition bundle so the image animates into EmojiPreviewActivity.
     * Older versions get a plain start.
     */
    private void openPreview(ImageView sharedElement, String imagePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElement.setTransitionName(transitionName);
        }

        Intent intent = new Intent(this, EmojiPreviewActivity.class);
        intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this, sharedElement, getResources().getString(R.string.shared_element_name));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void requestStoragePermission(String[] permissions) {
        // Request code 1 is the value onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("My Images");
        }
    }

    @Override
    public void onFinished() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses and re-shows so a new message replaces the current one on the same dialog.
     */
    @Override
    public void showMessage(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onSmileyClicked(ImageView sharedElement, String imagePath) {
        openPreview(sharedElement, imagePath);
    }

    /**
     * An empty or null list hides the grid and shows text_no_smileys; otherwise a new adapter is
     * built with the screen width and this activity as click listener.
     */
    @Override
    public void onImagesLoaded(List<FrameOption> smileys) {
        this.smileys = smileys;

        if (hasSmileys()) {
            findViewById(R.id.text_no_smileys).setVisibility(View.GONE);

            SmileysAdapter smileysAdapter =
                    new SmileysAdapter(getLayoutInflater(), screenWidth, this.smileys, this);
            smileysList.setAdapter(smileysAdapter);
        } else {
            findViewById(R.id.text_no_smileys).setVisibility(View.VISIBLE);
            smileysList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        setContentView(R.layout.activity_my_smileys);

        transitionName = getResources().getString(R.string.shared_element_name);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel width of the default display, passed to the adapter.
        this.screenWidth = displayMetrics.widthPixels;

        toolbar = findViewById(R.id.toolbar_my_smileys);
        this.setupToolbar();

        smileysList = findViewById(R.id.rv_my_smileys);
        // Fixed four columns.
        smileysList.setLayoutManager(new GridLayoutManager(this, 4));
        smileysList.addItemDecoration(new SmileysAdapter.SmileyItemDecoration());

        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss it while loading runs; only onFinished or the
        // next showMessage hides it.
        progressDialog.setCancelable(false);

        smileyLoader = new FrameLoader(this, this);

        String[] readPermission = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};

        if (hasPermissions(readPermission)) {
            smileyLoader.loadImages();
        } else {
            requestStoragePermission(readPermission);
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks keep teardown from failing if onCreate stopped before these fields were set.
        if (smileysList != null) {
            smileysList.setAdapter(null);
        }
        if (smileyLoader != null) {
            // Stops any load still running so its callbacks do not reach a destroyed activity.
            smileyLoader.cancelTask();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Loading starts only when the first result is a grant; on denial or an empty result
            // nothing loads and no message is shown here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                smileyLoader.loadImages();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }
}
