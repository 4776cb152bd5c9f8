/*
 * Lists the files in the pictures folder named after the app's name string, on a background
 * thread. For each file it reads only the image bounds and packs path, width and height into a
 * FrameOption. It reverses the list and delivers it, or null, to the callback on the main thread.
 */
package app.task;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import app.frame.load.FrameOption;

import com.telrania.villagephotoframes.editorcamera.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadTask extends AsyncTask<Void,Void,List<FrameOption>>{

    public final LoadCallback callback;
    public WeakReference<Context> contextRef;

    public interface LoadCallback{
        void onImagesLoaded(List<FrameOption> images);
    }

    public ImageLoadTask(Context context, LoadCallback callback){
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public List<FrameOption> doInBackground(Void... voids) {
        return loadImages();
    }

    /**
     * loads the images from the app's folder in the public pictures directory and returns them as a list of {@link FrameOption}, newest last file first
     * @return List<FrameOption>, or null if the folder has no files
     */
    public final List<FrameOption> loadImages(){
        // The Context behind the weak reference must still be alive here, because the folder name
        // comes from its resources.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), contextRef.get().getResources().getString(R.string.app_name));
        File[] listFiles = path.listFiles();
        if(listFiles!=null && listFiles.length>0){
            List<FrameOption> options = new ArrayList<>();
            FrameOption o;
            for (File file : listFiles) {
                o = new FrameOption();
                o.setTitle(file.getAbsolutePath());
                BitmapFactory.Options optionsLocal = new BitmapFactory.Options();
                optionsLocal.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), optionsLocal);
                // The width goes into frameId and the height into sortOrder. A file BitmapFactory
                // cannot read leaves both at -1.
                o.setFrameId(optionsLocal.outWidth);
                o.setSortOrder(optionsLocal.outHeight);
                options.add(o);
            }
            List<FrameOption> finalOption = new ArrayList<>();
            // Reverses whatever order listFiles returned; File.listFiles itself guarantees no
            // order.
            for(int i=options.size()-1;i>=0;i--){
                finalOption.add(options.get(i));
            }
            return finalOption;
        }
        return null;
    }

    @Override
    public void onPostExecute(List<FrameOption> frameOptions) {
        super.onPostExecute(frameOptions);
        if(callback!=null)
            callback.onImagesLoaded(frameOptions);
    }
}
