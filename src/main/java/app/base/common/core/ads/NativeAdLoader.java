package app.base.common.core.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Asks for one native ad of the given unit and, once it has loaded, shows its headline in the
 * container and tells the listener.
 */
public class NativeAdLoader {
    private UnifiedNativeAd nativeAd;

    public NativeAdLoader(Context context, LinearLayout container, String adUnitId, NativeAdListener listener) {
        new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(ad -> {
            nativeAd = ad;
            TextView headline = new TextView(context);
            headline.setText(ad.getHeadline());
            container.removeAllViews();
            container.addView(headline);
            container.setVisibility(View.VISIBLE);
            listener.onAdLoaded();
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public void release() {
        if (nativeAd != null)
            nativeAd.destroy();
        nativeAd = null;
    }

    public interface NativeAdListener {
        void onAdLoaded();
    }
}
