/*
 * Lets the user choose a color effect for one image, preview it live, and then send the filtered
 * result on to the share screen. onCreate reads the Data extra, shows its image in a GPUImage
 * preview and fills a horizontal list whose taps swap the preview's filter. The Done action
 * renders the filtered bitmap into BitmapProcessor, which reports back through the ProcessListener
 * callbacks: showMessage and onFinished drive the progress dialog, and onResult receives the saved
 * path. With that path, the activity either shows the preloaded interstitial first or opens
 * FinalActivity directly.
 */
package com.telrania.villagephotoframes.editorcamera.effects;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.telrania.villagephotoframes.editorcamera.share.FinalActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.image.FilterLibrary;
import app.imageprocess.BitmapProcessor;
import app.imageprocess.effects.EffectsAdapter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EffectsActivity extends AppCompatActivity implements BitmapProcessor.ProcessListener
{
    /**
     * List position n (n ≥ 1) maps to filterTypes[n - 1], so position 3 selects ACV_DANLAN; the 24
     * entries cover positions 1 to 24, with position 0 kept for the unfiltered image.
     */
    public final FilterLibrary.FilterType[] filterTypes = {
            FilterLibrary.FilterType.ACV_AIMEI,
            FilterLibrary.FilterType.ACV_DANHUANG,
            FilterLibrary.FilterType.ACV_DANLAN,
            FilterLibrary.FilterType.ACV_FUGU,
            FilterLibrary.FilterType.ACV_GAOLENG,
            FilterLibrary.FilterType.ACV_HUAIJIU,
            FilterLibrary.FilterType.ACV_JIAOPIAN,
            FilterLibrary.FilterType.ACV_KEAI,
            FilterLibrary.FilterType.ACV_LOMO,
            FilterLibrary.FilterType.ACV_MORENJIAQIANG,
            FilterLibrary.FilterType.ACV_NUANXIN,
            FilterLibrary.FilterType.ACV_QINGXIN,
            FilterLibrary.FilterType.ACV_RIXI,
            FilterLibrary.FilterType.ACV_WENNUAN,
            FilterLibrary.FilterType.ACV_CURVES01,
            FilterLibrary.FilterType.ACV_CURVES02,
            FilterLibrary.FilterType.ACV_CURVES03,
            FilterLibrary.FilterType.ACV_AQUA,
            FilterLibrary.FilterType.ACV_ARROW,
            FilterLibrary.FilterType.ACV_BERRY,
            FilterLibrary.FilterType.ACV_GREEN,
            FilterLibrary.FilterType.ACV_MIXED,
            FilterLibrary.FilterType.ACV_YELLOW,
            FilterLibrary.FilterType.ACV_ZEEBRA
    };

    public Toolbar toolbar;
    public Data imageData;
    public RecyclerView recyclerView;
    public GPUImage gpuImage;
    /**
     * Holds the path of the processed output, assigned only in onResult; onCreate's local
     * imagePath holds the source path.
     */
    public String imagePath;
    public InterstitialAd interstitialAd;
    public BitmapProcessor processor;
    public ProgressDialog progressDialog;

    /**
     * Runs when the interstitial closes, so the flow continues to the share screen only after the
     * ad is dismissed.
     */
    public static void proceedAfterAd(EffectsActivity context)
    {
        context.openFinalActivity();
    }

    public final void openFinalActivity()
    {
        Intent intent = new Intent(this, FinalActivity.class);
        // Passes the processed path and the original orientation under fixed extra keys, then
        // finishes so Back from the share screen skips this editor.
        intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
        intent.putExtra("android.intent.extra.IMAGE_ORIENTATION", imageData.getOrientation());
        startActivity(intent);
        finish();
    }

    /**
     * Renders the currently selected filter into a full bitmap and hands it to the processor,
     * whose result arrives later in onResult.
     */
    public final void processImage()
    {
        if (processor != null)
            processor.startProcessing(gpuImage.getBitmapWithFilterApplied());
    }

    public final void setupToolbar()
    {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Apply Effects");
        }
    }

    @Override
    public void onResult(String path)
    {
        imagePath = path;

        // An ad that has not finished loading is skipped so the user is never blocked; a shown ad
        // reaches FinalActivity through onAdClosed instead.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            openFinalActivity();
    }

    @Override
    public void onFinished()
    {
        // Closes the dialog opened by showMessage once processing ends.
        progressDialog.dismiss();
    }

    @Override
    public void showMessage(String message)
    {
        // The dialog is non-cancelable (set in onCreate), so it stays up until onFinished
        // dismisses it.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        // Back opens a confirmation that cannot be dismissed by tapping outside; only Yes finishes
        // the activity, and No just closes the dialog.
        builder.setMessage("Do you really want to exit?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        EffectsActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                }).create();
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent must carry a Data parcel under this key; without it imageData is null and the
        // next line fails.
        imageData = getIntent().getParcelableExtra("android.intent.extra.DATA");

        // The stored orientation locks this screen and is later forwarded to FinalActivity
        // unchanged.
        setRequestedOrientation(imageData.getOrientation());

        setContentView(R.layout.activity_effects);

        toolbar = findViewById(R.id.toolbar_effects);

        setupToolbar();

        String imagePath = imageData.getImagePath();
        processor = new BitmapProcessor(this, this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The GPUImage renders into the layout's surface view, and CENTER_INSIDE fits the whole
        // image without cropping.
        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView(findViewById(R.id.sv_effects));
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        recyclerView = findViewById(R.id.rv_effects);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new EffectsAdapter(getLayoutInflater(), position ->
        {
            // Negative positions are ignored and leave the current filter in place.
            if (position >= 0)
            {
                GPUImageFilter shaderFilter;
                if (position == 0)
                {
                    // Pass-through shaders: shows the original image without an effect
                    shaderFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                            GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
                }
                else
                    shaderFilter = FilterLibrary.createFilter(this, filterTypes[position - 1]);
                // Replacing the filter re-renders the preview; the source bitmap set below is not
                // changed.
                gpuImage.setFilter(shaderFilter);
            }
        }));

        // If the Data has no image path, the preview is left without an image.
        if (imagePath != null)
            gpuImage.setImage(BitmapFactory.decodeFile(imagePath));

        // Loading starts at creation so the ad can be ready by the time processing finishes.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_mob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Only closing the ad is handled, and it calls proceedAfterAd to continue to the share
        // screen.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                proceedAfterAd(EffectsActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The inflated menu supplies the action_done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.action_create_smileys, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        // Detaching the adapter and cancelling any running processing happen before
        // super.onDestroy so they run while the activity still exists.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
        if (processor != null)
            processor.cancelProcessing();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Done starts the render-and-save chain; other items fall through to the default handling.
        if (item.getItemId() == R.id.action_done)
        {
            processImage();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation shows the same exit confirmation as the Back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
