/*
 * Gson maps the imageUrl and stickers JSON keys onto a base URL and a list of Sticker entries.
 */
package app.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickerConfig {

    public String getImageUrl() {
        return imageUrl;
    }


    public List<Sticker> getStickers() {
        return stickers;
    }

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("stickers")
    public List<Sticker> stickers;
}
