/*
 * Holds one sticker image value read by Gson from the image key.
 */
package app.frame.model;

import com.google.gson.annotations.SerializedName;

public class Sticker {
    @SerializedName("image")
    public String image;

    public String getImage() {
        return image;
    }
}
