/*
 * Gson fills a base image URL and a list of Sticker entries from the imageUrl and overlays JSON
 * keys.
 */
package app.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverlayConfig {


    public String getImageUrl() {
        return imageUrl;
    }


    public List<Sticker> getOverlays() {
        return overlays;
    }

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("overlays")
    public List<Sticker> overlays;
}
