// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served): no ad service behind it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    /** Remembers the app id; this stand-in has no ad service to start. */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
