package app.listener;

import android.graphics.Bitmap;

/**
 * Receives the full-size image picked from an image list.
 */
public interface OnImageSelectedListener {
    void onImageSelected(Bitmap bitmap);
}
