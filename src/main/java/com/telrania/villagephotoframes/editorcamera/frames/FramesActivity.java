/*
 * Shows a two-column staggered grid of frame or background thumbnails and opens
 * PhotoSelectionActivity for the tapped item. The incoming Data extra decides which. onCreate
 * reads the extra, builds the adapter with the id list for that mode and asks FramePresenter to
 * load; onFramesLoaded passes the loaded model to the adapter. A tap goes through onFrameSelected
 * to a shared-element launch with request code 1, and an OK result closes this screen too.
 */
package com.telrania.villagephotoframes.editorcamera.frames;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;

import app.frame.model.FramesModel;
import app.frames.FramePresenter;
import app.frames.ui.FrameAdapter;
import app.image.FrameIds;

public class FramesActivity extends AppCompatActivity implements FramePresenter.FrameView, FrameAdapter.FrameClickListener {

    private RecyclerView framesList;
    private FrameAdapter adapter;
    private Toolbar toolbar;
    private Data frameData;
    /**
     * Replaced in onCreate before setupToolbar reads it, so the mode decides the title.
     */
    private String toolbarTitle = "Select Frame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);            //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frames);
        // The intent must carry this extra, because isBackgroundMode and openPhotoSelection
        // dereference it without a null check.
        frameData = getIntent().getParcelableExtra("android.intent.extra.DATA");
        toolbarTitle = isBackgroundMode() ? "Select Background" : "Select Frame";

        toolbar = findViewById(R.id.toolbar_frames);
        setupToolbar();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        framesList = findViewById(R.id.rv_frames);
        framesList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the screen width in pixels, the id list for the current mode and this
        // activity as click listener, so taps come back through onFrameSelected.
        adapter = new FrameAdapter(getLayoutInflater(), displaymetrics.widthPixels, isBackgroundMode() ? FrameIds.backgrounds : FrameIds.frames, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, this);
        framesList.setAdapter(adapter);

        // The presenter is handed this activity as its view, and onFramesLoaded forwards the model
        // it delivers to the adapter.
        new FramePresenter(this).loadFrames(isBackgroundMode());



    }
    private boolean isBackgroundMode() {

       // mode 2 lists backgrounds instead of frames
       return frameData.getMode() == 2;
    }

    private void openPhotoSelection(int frameId, String imageUrl, CardView cardView, int pos, int photoX, int photoY, int photoWidth, int photoHeight) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist only from Lollipop on. The same string is passed as the
            // shared-element name below, which pairs this card with the view of that name on the
            // next screen.
            cardView.setTransitionName(getResources().getString(R.string.shared_element_name));
        }

        // Orientation alternates by grid position: even positions (0, 2, ...) become portrait and
        // odd ones (1, 3, ...) become landscape, so pos 3 yields landscape. The two null slots are
        // the photo paths, which PhotoSelectionActivity fills in later.
        Data metaData = new Data(frameData.getMode(), frameId, imageUrl, pos % 2 == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, null, null, photoX, photoY, photoWidth, photoHeight);
        Intent intent = new Intent(FramesActivity.this, PhotoSelectionActivity.class);
        intent.putExtra("android.intent.extra.DATA", metaData);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, cardView, getResources().getString(R.string.shared_element_name));
        // Request code 1 is checked in onActivityResult. PhotoSelectionActivity sets RESULT_OK
        // when it hands off to the editor.
        startActivityForResult(intent, 1, options.toBundle());
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(toolbarTitle);
        }
    }

    @Override
    public void onFramesLoaded(FramesModel framesModel) {
        adapter.setFrameData(framesModel);
    }

    @Override
    public void onFrameSelected(int frameId, String imageUrl, CardView cardView, int pos, int photoX, int photoY, int photoWidth, int photoHeight) {
        // Logs whether the position is even, which is whether the next screen will be portrait.
        Log.e("position", String.valueOf(pos % 2 == 0));
        openPhotoSelection(frameId, imageUrl, cardView, pos, photoX, photoY, photoWidth, photoHeight);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Finishing here keeps the frame list off the back stack once a photo has been passed
            // on.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching lets the list drop the adapter, which holds this activity as its click
        // listener, before destruction.
        if (framesList != null) framesList.setAdapter(null);
        super.onDestroy();
    }
}
