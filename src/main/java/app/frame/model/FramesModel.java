/*
 * Describes a frame layout read by Gson: an image URL and a list of background pieces, each with
 * an image and an integer box of x, y, width and height. Both classes compare by value, using
 * Intrinsics.areEqual so a null field equals only null, and their hash codes use the same fields
 * so equal objects hash alike.
 */
package app.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FramesModel {

  @SerializedName("imageurl")
  public String mImageUrl;

  @SerializedName("backgrounds")
  public List<FrameItem> mListBackgrounds;

  public final String getImageUrl() {
    return this.mImageUrl;
  }

  public final List<FrameItem> getBackgrounds() {
    return this.mListBackgrounds;
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof FramesModel) {
        FramesModel other = (FramesModel) o;
        // List equality compares element by element, so two models with the same backgrounds in a
        // different order are not equal.
        if (Intrinsics.areEqual(this.mImageUrl, other.mImageUrl) && Intrinsics.areEqual(this.mListBackgrounds,
            other.mListBackgrounds)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    String imageUrl = this.mImageUrl;
    // The URL hash, or 0 when null, is multiplied by 31 and the list hash is added; with both
    // fields null the result is 0.
    int result = (imageUrl != null ? imageUrl.hashCode() : 0) * 31;
    List<FrameItem> backgrounds = this.mListBackgrounds;
    return result + (backgrounds != null ? backgrounds.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "FramesModel(mImageUrl=" + this.mImageUrl + ", mListBackgrounds=" + this.mListBackgrounds
        + ")";
  }


  public static final class FrameItem {


    @SerializedName("image")
    public String mImage;

    @SerializedName("x")
    public int mX;

    @SerializedName("y")
    public int mY;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    public final String getImage() {
      return this.mImage;
    }

    public final int getX() {
      return this.mX;
    }

    public final int getY() {
      return this.mY;
    }

    public final int getWidth() {
      return this.mWidth;
    }

    public final int getHeight() {
      return this.mHeight;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof FrameItem) {
          FrameItem other = (FrameItem) o;
          if (Intrinsics.areEqual(this.mImage, other.mImage) &&
              this.mX == other.mX &&
              this.mY == other.mY
              && this.mWidth == other.mWidth &&
              this.mHeight == other.mHeight) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      String image = this.mImage;
      // Folds the fields in order with factor 31; for a null image and x=1, y=2, width=3, height=4
      // it gives ((((0*31+1)*31+2)*31+3)*31+4) = 31810.
      return (((((image != null ? image.hashCode() : 0) * 31 + this.mX) * 31 + this.mY) * 31
          + this.mWidth) * 31 + this.mHeight);
    }

    @Override
    public String toString() {
      return "FramesArray(mImage=" + this.mImage + ", mX=" + this.mX + ", mY=" + this.mY
          + ", mWidth=" + this.mWidth + ", mHeight=" + this.mHeight + ")";
    }
  }
}
