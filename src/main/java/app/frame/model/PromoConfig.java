/*
 * Gson reads an icon URL and the list under the promoAds2 key into this model; each PromoApp holds
 * an id, icon and name.
 */
package app.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoConfig {

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("promoAds2")
    public List<PromoApp> promoAds2;


    public String getIconUrl() {
        return iconUrl;
    }


    /**
     * Unlike the ad list in AdsConfig, this list is returned unfiltered, with no entry removed.
     */
    public List<PromoApp> getPromoAds2() {
        return promoAds2;
    }


    public class PromoApp {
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
