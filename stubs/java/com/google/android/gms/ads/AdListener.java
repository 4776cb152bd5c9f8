// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served): the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when a shown full-screen ad is closed; with no ad ever loaded this never happens. */
    public void onAdClosed() {
    }
}
