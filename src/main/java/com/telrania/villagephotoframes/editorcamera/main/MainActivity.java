/*
 * Drives the home screen: three feature tiles, a rotating promo banner, a grid of more apps and an
 * exit dialog of suggested apps. onCreate wires the views, starts an interstitial ad load and asks
 * an AppsLoader, built with this activity, for banners, exit apps and more apps, which come back
 * through the three callback methods. A tile click records selectedFeature and either shows a
 * loaded interstitial, leaving navigation to its close listener, or navigates at once. The banner
 * runnable, the ad image click and the back button read the stored banner and exit-app fields, and
 * each checks them for null first.
 */
package com.telrania.villagephotoframes.editorcamera.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.frames.FramesActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.telrania.villagephotoframes.editorcamera.previewing.MySmileysActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import app.image.AdConfig;
import app.base.common.core.ads.NativeAdLoader;
import app.base.common.core.loader.AppsLoader;
import app.base.common.core.loader.adapter.AppsAdapter;
import app.frame.model.AdsConfig;
import app.frame.model.PromoConfig;

import java.util.List;

public class MainActivity extends AppCompatActivity implements AppsLoader.Callback {
    // views
    private ImageView adImage;
    private RecyclerView bannerRecycler;
    private Dialog exitDialog;
    private RecyclerView exitRecycler;
    //objects
    private InterstitialAd interstitialAd;
    private NativeAdLoader nativeAdLoader;
    private AdsConfig exitApps;
    private PromoConfig bannerResponse;
    private List<PromoConfig.PromoApp> banners;
    private TextView adTitle;
    private AdConfig networkChecker;
    private Handler handler;
    /**
     * bannerIndex is the next banner to draw; adIndex is the one now on screen, which the ad image
     * click opens.
     */
    private int bannerIndex = 0, adIndex = 0;
    //variables
    private int selectedFeature;
    // Shows the next promo banner and schedules itself again after three seconds
    private final Runnable bannerRotator = new Runnable() {
        @Override
        public void run() {
            // An absent or empty list ends the loop, because nothing reschedules it.
            if (banners != null && banners.size() > 0){
                // The icon address is the config's icon base URL joined to the banner's icon name.
                Picasso.get().load(bannerResponse.getIconUrl() + banners.get(bannerIndex).getAppIcon()).into(adImage);
                adTitle.setText(banners.get(bannerIndex).getAppName());
                // adIndex is saved before advancing so a click matches the displayed banner; with
                // three banners the display runs 0, 1, 2, then wraps back to 0.
                adIndex = bannerIndex;
                bannerIndex++;
                if (bannerIndex == banners.size())
                    bannerIndex = 0;
                handler.postDelayed(bannerRotator, 3000L);
            }
        }
    };

    /**
     * Only the feature code is passed on; every other Data argument is zero or null.
     */
    private Data createFrameData() {
        return new Data(selectedFeature, 0, null, 0, null, null, 0, 0, 0, 0);
    }

    private void startFramesActivity() {
        Intent intent = new Intent(MainActivity.this, FramesActivity.class);
        intent.putExtra("android.intent.extra.DATA", createFrameData());
        startActivity(intent);
    }

    private void startSmileysActivity() {
        startActivity(new Intent(MainActivity.this, MySmileysActivity.class));
    }

    private void openPlayStore(String appId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            // Pinning the package sends the link only to the Play Store app; if it is missing,
            // startActivity throws and a snackbar is shown instead.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            showSnackbar("Unable to find play store app");
        }
    }

    private void showSnackbar(String message) {
        // The snackbar is anchored to the root scroll view.
        Snackbar.make(findViewById(R.id.nsv_root), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onMoreAppsLoaded(AdsConfig config) {
        if (config != null) {
            // Four columns; a null config leaves the grid empty.
            bannerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            bannerRecycler.setAdapter(new AppsAdapter(getLayoutInflater(), R.layout.item_more_apps_preview, config, this::openPlayStore));
        }
    }

    private void startBannerRotation() {
        handler = new Handler();
        // A zero delay shows the first banner as soon as the message queue reaches it.
        handler.postDelayed(bannerRotator, 0);
    }


    @Override
    public void onBannersLoaded(PromoConfig config) {
        if (config != null) {
            this.bannerResponse = config;
            this.banners = config.getPromoAds2();
            startBannerRotation();
        }
    }

    @Override
    public void onExitAppsLoaded(AdsConfig exitApps) {
        // May be null, in which case back press skips the exit dialog.
        this.exitApps = exitApps;
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when online and exit apps have arrived; otherwise back press
        // gets the default handling.
        if (networkChecker.isNetworkAvailable() && exitApps != null) {
            // Content and listeners are set again on every back press, replacing the earlier ones.
            exitDialog.setContentView(R.layout.dialog_exit);
            // Not cancelable, so only the two buttons close it.
            exitDialog.setCancelable(false);
            exitRecycler = exitDialog.findViewById(R.id.rvExit);
            final TextView cancel = exitDialog.findViewById(R.id.bt_cancel);
            TextView ok = exitDialog.findViewById(R.id.bt_ok);
            ok.setOnClickListener(v -> {
                exitDialog.dismiss();
                // OK dismisses the dialog before finishing the activity.
                MainActivity.this.finish();
            });
            cancel.setOnClickListener(v -> {
                exitDialog.dismiss();
            });
            RecyclerView.Adapter<AppsAdapter.Holder> adapter = new AppsAdapter(getLayoutInflater(), R.layout.item_more_apps_exit, exitApps, this::openPlayStore);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            exitRecycler.setAdapter(adapter);
            exitRecycler.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();
            exitDialog.show();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        AppsLoader appsLoader = new AppsLoader(this);
        networkChecker = new AdConfig(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Both panels share one height of half the screen width, for example 540 px on a 1080 px
        // wide display.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displaymetrics.widthPixels / 2);
        findViewById(R.id.ll_action).setLayoutParams(params);
        findViewById(R.id.ll_ad).setLayoutParams(params);
        ImageView frameView = findViewById(R.id.image_village_frames);
        frameView.setOnClickListener(v -> {
            selectedFeature = 1;
            // When an ad is ready, navigation waits for onAdClosed, which reads the
            // selectedFeature set just above.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else
                startFramesActivity();
        });

        ImageView collageView = findViewById(R.id.image_collage_maker);
        collageView.setOnClickListener(v -> {
            selectedFeature = 2;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else
                startFramesActivity();
        });

        ImageView smileysView = findViewById(R.id.image_my_emojis);
        smileysView.setOnClickListener(v -> {
            // -1 falls to the default branch of the close listener, which opens the smileys
            // screen.
            selectedFeature = -1;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else
                startSmileysActivity();
        });
        adImage = findViewById(R.id.image_ad);
        adImage.setOnClickListener(v -> {
            // The banner opened is the one last drawn by the rotator, picked by adIndex.
            if (networkChecker.isNetworkAvailable() && banners != null && banners.size() > 0) {
                openPlayStore(banners.get(adIndex).getAppId());
            } else
                showSnackbar("please enable Internet");
        });
        adTitle = findViewById(R.id.text_ad_2);
        Animation animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_text_to_left);
        TextView slideText = findViewById(R.id.slide_right);
        slideText.startAnimation(animSlide);

        bannerRecycler = findViewById(R.id.rv_banner);
        bannerRecycler.setNestedScrollingEnabled(false);
        exitDialog = new Dialog(this);
        appsLoader.loadBanners();
        appsLoader.loadExitApps();
        appsLoader.loadMoreApps();

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_mob_sticker_full));
        // First load; the close listener loads again so a later click can show another ad.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Features 1 and 2 both open the frames screen, and the Data extra tells it which
                // one was chosen.
                switch (selectedFeature) {
                    case 1:
                    case 2:
                        startFramesActivity();
                        break;
                    default:
                        startSmileysActivity();
                        break;
                }
            }
        });
        // Loaders are already started; this only warns that promo content needs a connection.
        if (!networkChecker.isNetworkAvailable()) {
            showSnackbar("please enable Internet for more apps");
        }
    }

    @Override
    protected void onDestroy() {
        if (nativeAdLoader != null) {
            nativeAdLoader.release();
        }
        if (bannerRecycler != null)
            bannerRecycler.setAdapter(null);

        if (exitRecycler != null)
            exitRecycler.setAdapter(null);

        // Removing the pending rotator stops it from touching views after the activity is gone.
        if (handler != null)
            handler.removeCallbacks(bannerRotator);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Giving the root scroll view focus on each resume keeps the screen anchored to it.
        findViewById(R.id.nsv_root).getParent().requestChildFocus(findViewById(R.id.nsv_root), findViewById(R.id.nsv_root));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting waits until the view is laid out, so the scroll to the top takes effect.
        findViewById(R.id.nsv_root).post(new Runnable() {
            public void run() {
                ((NestedScrollView) findViewById(R.id.nsv_root)).fullScroll(View.FOCUS_UP);
            }
        });
    }
}
