package app.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and so whether ads and the promoted apps can be loaded.
 */
public class AdConfig {
    private final Context context;

    public AdConfig(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Ads come over the network, so they are asked for only while online.
    public boolean isAdEnabled() {
        return isNetworkAvailable();
    }
}
