/*
 * Gson maps the promotion JSON onto these fields by their SerializedName keys: an icon URL and a
 * list of promoted apps, each with an id, icon and name.
 */
package app.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsConfig {
    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("promoAds")
    public List<AdApp> promoAds;

    public String getIconUrl() {
        return iconUrl;
    }

    // leaves this app itself out of the promoted apps
    public List<AdApp> getPromoAds() {
        // Only the first case-insensitive id match is removed, and the break ends the loop right
        // after the removal; the stored list itself is shortened.
        for (AdApp ad:promoAds) {
            if(ad.getAppId().equalsIgnoreCase("com.telrania.villagephotoframes.editorcamera")){
                promoAds.remove(ad);
                break;
            }
        }
        return promoAds;
    }

    public class AdApp {
        @SerializedName("appId")
        public String appId;

        public String getAppId() {
            return appId;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppName() {
            return appName;
        }

        @SerializedName("icon")
        public String appIcon;

        @SerializedName("name")
        public String appName;
    }
}
