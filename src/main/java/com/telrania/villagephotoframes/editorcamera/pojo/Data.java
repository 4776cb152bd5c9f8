/*
 * An immutable set of values passed between screens inside an Intent as a Parcelable. A parcel
 * carries no field names, so the parcel constructor must read the fields in exactly the order and
 * types that writeToParcel writes them. A new field must be added at the same place in both.
 */
package com.telrania.villagephotoframes.editorcamera.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What one screen hands the next under "android.intent.extra.DATA": the feature mode, the chosen
 * frame (a drawable id or a downloaded image URL) with its orientation, the photo path(s) and the
 * photo's slot in the frame.
 */
public class Data implements Parcelable {
    private final int mode;
    private final int frameId;
    private final String imageUrl;
    private final int orientation;
    private final String imagePath;
    /**
     * The strings and this array may be null, since writeString and writeStringArray both carry
     * null through the parcel.
     */
    private final String[] imagePaths;
    private final int photoX;
    private final int photoY;
    private final int photoWidth;
    private final int photoHeight;

    public Data(int mode, int frameId, String imageUrl, int orientation, String imagePath, String[] imagePaths,
                int photoX, int photoY, int photoWidth, int photoHeight) {
        this.mode = mode;
        this.frameId = frameId;
        this.imageUrl = imageUrl;
        this.orientation = orientation;
        this.imagePath = imagePath;
        this.imagePaths = imagePaths;
        this.photoX = photoX;
        this.photoY = photoY;
        this.photoWidth = photoWidth;
        this.photoHeight = photoHeight;
    }

    protected Data(Parcel in) {
        // Java evaluates arguments left to right, which is what lets one expression read the
        // parcel in field order.
        this(in.readInt(), in.readInt(), in.readString(), in.readInt(), in.readString(), in.createStringArray(),
                in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /**
     * Android looks up this static field by name to rebuild Data objects from a parcel.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(frameId);
        dest.writeString(imageUrl);
        dest.writeInt(orientation);
        dest.writeString(imagePath);
        dest.writeStringArray(imagePaths);
        dest.writeInt(photoX);
        dest.writeInt(photoY);
        dest.writeInt(photoWidth);
        dest.writeInt(photoHeight);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public int getMode() {
        return mode;
    }

    public int getFrameId() {
        return frameId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String[] getImagePaths() {
        // Returns the held array itself, so a caller's changes show in this object.
        return imagePaths;
    }

    public int getPhotoX() {
        return photoX;
    }

    public int getPhotoY() {
        return photoY;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }
}
