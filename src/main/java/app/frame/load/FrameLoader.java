/*
 * Starts an image load through ImageLoadTask and relays its result to a LoadCallback: a loading
 * message first, then the list of frame options, then the finish signal. Only one task is kept,
 * and starting a new load cancels the one before it.
 */
package app.frame.load;

import android.content.Context;

import app.task.ImageLoadTask;

import java.util.List;

public class FrameLoader {

    public interface LoadCallback {
        public void onImagesLoaded(List<FrameOption> frameOptions);

        public void onFinished();

        public void showMessage(String msg);
    }

    public ImageLoadTask loadTask;
    public final Context context;

    public final LoadCallback callback;

    public FrameLoader(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Does nothing when no load was started or the current task is already cancelled.
     */
    public void cancelTask() {

        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    public void loadImages() {
        if (callback != null)
            callback.showMessage("loading images..!");
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new ImageLoadTask(context, frameOptions -> {
            if (callback != null) {
                callback.onImagesLoaded(frameOptions);
                callback.onFinished();
            }
        });
        loadTask.execute();
    }
}
