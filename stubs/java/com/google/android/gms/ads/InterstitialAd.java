// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served): no ad is ever loaded,
// so callers always take their no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** There is no ad to serve, so the request ends unfilled. */
    public void loadAd(AdRequest request) {
    }

    /** Never true: this stand-in has no ad. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("InterstitialAd", "No ad loaded for " + adUnitId + ", nothing to show");
    }
}
