package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.telrania.villagephotoframes.editorcamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Saves into the app's private files directory. When an earlier saved file still exists it is
 * overwritten, otherwise a new file is created and its path stored.
 */
public class SaveBitmapTask extends AsyncTask<Bitmap,Void,String> {

    public WeakReference<Context> contextRef;
    public SharedPreferences prefs;
    public String savedPath;
    public ProgressDialog progressDialog;
    public SaveCallback callback;

    public interface SaveCallback{
        void onSaved(String path);
    }

    public SaveBitmapTask(Context context, SaveCallback callback){
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        prefs = context.getSharedPreferences(contextRef.get().getResources().getString(R.string.preference_file_key),Context.MODE_PRIVATE);
        // The stored path is read once, here. Later saves by this instance do not update it.
        savedPath = prefs.getString(contextRef.get().getResources().getString(R.string.path_key),null);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(contextRef.get());
        // Not cancelable, so the user cannot dismiss it before onPostExecute does.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("processing image");
        progressDialog.show();
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        Log.e("name",Thread.currentThread().getName());
        File path = new File(contextRef.get().getFilesDir(), "Village Photo Frames");
        boolean success=false;
        try{
            if (!path.exists()) {
                success = path.mkdirs();
            } else {
                success = true;
            }
            if (success) {
                if (savedPath == null) {
                    // No stored path means nothing was saved yet, so a new file is created.
                    return saveBitmap(path, bitmaps[0]);
                } else {
                    File f = new File(savedPath);
                    // The stored file may have been deleted; then a new one is created and its
                    // path replaces the old one.
                    if (f.exists()) {
                        writeBitmap(f, bitmaps[0]);
                        return f.getAbsolutePath();
                    }else
                        return saveBitmap(path, bitmaps[0]);
                }
            }
        }catch (IOException e){
            // failures fall through to a null result
        }catch (SecurityException e){
            // failures fall through to a null result
        }
        // Reached when the directory cannot be created or a write fails; the callback then gets
        // null.
        return null;
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
        progressDialog.dismiss();
        if(callback!=null)
            callback.onSaved(path);
    }

    /**
     * stores the {@link Bitmap} into a new file in the given directory and remembers its path
     * @param path directory to save the {@link Bitmap} in
     * @param bitmap to save
     * @return path of saved {@link Bitmap} else returns null if unable to store
     * @throws IOException if we get IO exception while accessing storage
     */
    public final String saveBitmap(File path, Bitmap bitmap) throws IOException{
        // The name comes from Timestamp.toString(), so two saves in the same millisecond clash.
        // createNewFile() then returns false and the result is null.
        File file = new File(path.getAbsolutePath() + File.separator + new Timestamp(new Date().getTime()).toString() + "Image.png");
        if (file.createNewFile()) {
            writeBitmap(file,bitmap);
            // The path is stored only after the write succeeded.
            savePath(file.getAbsolutePath());
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * writes the {@link Bitmap} into the given {@link File}
     * @param file to write the {@link Bitmap}
     * @param bitmap to write
     * @throws IOException on failure
     */
    public final void writeBitmap(File file, Bitmap bitmap) throws IOException {
        // With a null bitmap nothing is written and no exception is raised.
        if(bitmap!=null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes.toByteArray());
            }
        }
    }

    /**
     * saves the given path to shared preferences
     * @param path to store the location where {@link Bitmap} is saved
     */
    public final void savePath(String path){
        SharedPreferences.Editor e = prefs.edit();
        e.putString(contextRef.get().getResources().getString(R.string.path_key),path);
        // apply() writes the preference in the background.
        e.apply();
    }
}
