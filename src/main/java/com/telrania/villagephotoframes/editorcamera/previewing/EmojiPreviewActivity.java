/*
 * Shows a saved image full-screen and leads on to sharing it. The shared-element enter transition
 * is postponed and only starts when Picasso finishes, fails, or there is no path. The share button
 * shows an interstitial ad if one has loaded, otherwise it shares at once. When the ad is closed,
 * sharing continues. Sharing opens FinalActivity with the path and finishes this screen.
 */
package com.telrania.villagephotoframes.editorcamera.previewing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.share.FinalActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class EmojiPreviewActivity extends AppCompatActivity {

    private String imagePath;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView, or requestFeature throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        setContentView(R.layout.activity_emoji_preview);

        // Holds the shared-element entry until Picasso has drawn the image; a failed load or a
        // missing path starts it at once.
        supportPostponeEnterTransition();

        final ImageView previewImage = findViewById(R.id.image_preview);

        Intent intent = getIntent();

        imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");

        if (imagePath != null) {
            // The extra holds a file-system path, so it is prefixed with the file scheme for
            // Picasso.
            Picasso.get()
                    .load("file://" + imagePath)
                    .into(
                            previewImage,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    supportStartPostponedEnterTransition();
                                }

                                @Override
                                public void onError(Exception e) {
                                    supportStartPostponedEnterTransition();
                                }
                            });
        } else {
            supportStartPostponedEnterTransition();
        }

        findViewById(R.id.ll_share)
                .setOnClickListener(
                        v -> {
                            // interstitialAd is assigned later in onCreate, but a click can only
                            // arrive after onCreate returns, so it is set by then.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                shareImage();
                            }
                        });

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_mob_full));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);

        // Resumes the share after the ad is dismissed, so showing the ad does not drop the user's
        // share request.
        interstitialAd.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        shareImage();
                    }
                });
    }

    /**
     * Forwards the path to FinalActivity with the save-mode flag set to false and closes this
     * screen; with no path it only shows a Snackbar on fl_root.
     */
    private void shareImage() {
        if (imagePath != null) {
            Intent intent = new Intent(this, FinalActivity.class);
            intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
            intent.putExtra("android.intent.extra.SAVE_MODE", false);
            startActivity(intent);
            finish();
        } else {
            Snackbar.make(findViewById(R.id.fl_root), "Image sharing failed...", Snackbar.LENGTH_LONG)
                    .show();
        }
    }
}
