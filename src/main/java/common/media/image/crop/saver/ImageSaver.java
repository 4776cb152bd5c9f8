package common.media.image.crop.saver;

import android.content.Context;
import android.graphics.Bitmap;

import app.frame.save.SaveImageTask;

/**
 * Saves a bitmap as a PNG in the app's "main" folder through SaveImageTask and reports the path.
 */
public final class ImageSaver {
    private final Context context;
    private SaveImageTask task;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public void save(Bitmap bitmap, SaveListener listener) {
        task = new SaveImageTask(context, "main", listener::onImageSaved);
        task.execute(bitmap);
    }

    /**
     * Cancels a save still running, so its listener is not called after the screen is gone.
     */
    public void release() {
        if (task != null)
            task.cancel(true);
        task = null;
    }

    public interface SaveListener {
        void onImageSaved(String path);
    }
}
