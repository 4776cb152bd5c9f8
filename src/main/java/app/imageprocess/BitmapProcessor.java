/*
 * Runs a WatermarkSaveTask on a bitmap and relays its outcome to an optional listener: a status
 * message before the task starts, then onFinished followed by onResult with the task's string
 * result.
 */
package app.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;

import app.task.WatermarkSaveTask;

public class BitmapProcessor {
    public interface ProcessListener {
        void showMessage(String message);

        void onFinished();

        void onResult(String result);
    }

    private final Context context;
    private WatermarkSaveTask task;
    private final ProcessListener listener;

    public BitmapProcessor(Context context, ProcessListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void cancelProcessing() {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    public void startProcessing(Bitmap bitmap) {

        if (listener != null)
            listener.showMessage("processing image");

        // Each call replaces task, so cancelProcessing only reaches the most recently started one.
        task = new WatermarkSaveTask(context, result -> {
            if (listener != null) {
                listener.onFinished();
                listener.onResult(result);
            }
        });
        task.execute(bitmap);
    }

}
