package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.telrania.villagephotoframes.editorcamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Stamps the watermark onto a copy of the image, writes it as PNG to the public pictures folder
 * and registers it with the media store.
 */
public class WatermarkSaveTask extends AsyncTask<Bitmap,Void,String>{

    public final WeakReference<Context> contextRef;
    public final ResultCallback callback;

    public interface ResultCallback{
        void onSaved(String path);
    }

    public WatermarkSaveTask(Context context, ResultCallback callback){
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        Bitmap bitmap = addWatermark(bitmaps[0]);
        return saveToGallery(bitmap);
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if(callback!=null)
            callback.onSaved(s);
    }

    /**
     * adds a water mark to the given {@link Bitmap}
     * @param currentBitmap to the which watermark has to be added
     * @return new {@link Bitmap} which has added the water mark
     */
    public final Bitmap addWatermark(Bitmap currentBitmap){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Works on a new bitmap, so the caller's bitmap is left unchanged.
        Bitmap bitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
        Bitmap overlay = BitmapFactory.decodeResource(contextRef.get().getResources(), R.drawable.image_water_mark);

        // Overlay width is a third of the bitmap width, keeping its ratio
        float ratio = (float) overlay.getWidth() / overlay.getHeight();
        // Example: a 900 px wide image with a 600x200 overlay gives ratio 3 and a 300x100 overlay.
        // An image narrower than 3 px gives a width of 0, which createScaledBitmap does not
        // accept.
        int overlayWidthNew = currentBitmap.getWidth()/3 ;
        int overlayHeightNew = (int) (overlayWidthNew / ratio);

        // Pre-process overlay image to scale to setting bounds
        overlay = Bitmap.createScaledBitmap(overlay, overlayWidthNew, overlayHeightNew, false);


        Canvas canvas = new Canvas(bitmap);
        // The source is drawn first so that the overlay lands on top of it.
        canvas.drawBitmap(currentBitmap, 0,0, null);
        // Overlay goes into the bottom right corner
        canvas.drawBitmap(overlay, currentBitmap.getWidth() - overlay.getWidth(), currentBitmap.getHeight() - overlay.getHeight(), paint);
        return bitmap;
    }

    /**
     * saves the given {@link Bitmap} into the app's folder in the public pictures directory
     * @param bitmap to save
     * @return path where it has been saved else returns null
     */
    public final String saveToGallery(Bitmap bitmap){
        File photo;
            File appDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), contextRef.get().getResources().getString(R.string.app_name));
            boolean success=false;
            if (!appDirectory.exists()) {
                // mkdir() creates only the last level, so the pictures directory itself must
                // already exist.
                success = appDirectory.mkdir();
            } else {
                success = true;
            }
            if (success) {
                // Names come from Timestamp.toString(); a name clash within one millisecond makes
                // createNewFile() fail and the result null.
                photo = new File(appDirectory.getAbsolutePath() + File.separator + new Timestamp(new Date().getTime()).toString() + ".png");
                try {
                    if (photo.createNewFile()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                        try (FileOutputStream fo = new FileOutputStream(photo)) {
                            fo.write(bytes.toByteArray());
                        }
                        // Registered only after the file is fully written and closed, so the
                        // gallery never sees a partial file.
                        insertIntoGallery(photo.getAbsolutePath());
                        return photo.getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            else{
                return null;
            }
    }

    /**
     * inserts the pic path into gallery
     * @param absolutePath of the pic
     */
    public final void insertIntoGallery(String absolutePath){
        // The media scanner enters the file just written into the media store; since API 29 an
        // insert may no longer set its DATA path.
        MediaScannerConnection.scanFile(contextRef.get().getApplicationContext(), new String[]{absolutePath}, new String[]{"image/png"}, null);
    }
}
