package app.editor.camera.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Downloads an image off the main thread and hands it to the callback on the main thread; null
 * when it could not be loaded.
 */
public final class ImageDownloader {

    public void download(String url, Context context, Function1<Bitmap, Unit> callback) {
        Handler main = new Handler(context.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap;
            try {
                bitmap = Picasso.get().load(url).get();
            } catch (IOException e) {
                bitmap = null;
            }
            Bitmap result = bitmap;
            main.post(() -> callback.invoke(result));
        }).start();
    }
}
