/*
 * Writes a bitmap as a PNG into a named folder under the app's files directory on a background
 * thread and hands the resulting path to a listener. The constructor loads the path last saved for
 * that folder; doInBackground rewrites that file if it still exists, else creates a new
 * timestamped file and records its path through storePath. onPostExecute passes the path, or null,
 * to OnImageSavedListener.
 */
package app.frame.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.telrania.villagephotoframes.editorcamera.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

public final class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
  /**
   * The weak reference does not keep the context alive; each use fetches it again, and
   * Intrinsics.checkNotNull throws if it has been collected.
   */
  public WeakReference<Context> mWeakReference;
  public OnImageSavedListener mListener;
  public String mSavedPath;
  public String mFolder = "main";
  public SharedPreferences mSharedPreferences;

  /**
   * Leaves the context, listener and preferences unset, so only the three-argument constructor
   * prepares what doInBackground and storePath need.
   */
  public SaveImageTask() {
  }

  public SaveImageTask(Context context, String folder,
      OnImageSavedListener listener) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(folder, "dir");
    Intrinsics.checkNotNullParameter(listener, "callback");

    this.mWeakReference = new WeakReference<>(context);
    this.mListener = listener;
    this.mFolder = folder;

    Context weakContext = this.mWeakReference.get();
    Intrinsics.checkNotNull(weakContext);
    this.mSharedPreferences = weakContext.getSharedPreferences(
            this.mWeakReference.get().getResources().getString(R.string.preference_file_key),
            Context.MODE_PRIVATE );

    // path of the image last saved for this folder, overwritten on the next save
    // Folder "main" reads path_key and any other folder shares path_key_other. storePath chooses
    // the key the same way, so reads and writes match.
    if (Intrinsics.areEqual(folder, "main")) {
      this.mSavedPath = this.mSharedPreferences.getString(this.mWeakReference.get().getResources().getString(R.string.path_key), null );
    } else {
      this.mSavedPath = this.mSharedPreferences.getString(this.mWeakReference.get().getResources().getString(R.string.path_key_other), null );
    }

  }

  public final String saveBitmap(File folder, Bitmap bitmap) throws IOException {
    Date date = new Date();
    StringBuilder pathBuilder = new StringBuilder();
    // The file name is the Timestamp string of the current time followed by Image.png, placed
    // directly inside the given folder.
    File file = new File(pathBuilder.append(folder.getAbsolutePath()).append(File.separator).append(new Timestamp(
        date.getTime()).toString()).append("Image.png").toString());
    String savedPath;
    // createNewFile returns false when a file of that name already exists, and then nothing is
    // written and null is returned.
    if (file.createNewFile()) {
      writeBitmap(file, bitmap);
      String filePath = file.getAbsolutePath();
      this.storePath(filePath);
      savedPath = file.getAbsolutePath();
    } else {
      savedPath = null;
    }

    return savedPath;
  }

  @Override
  public String doInBackground(Bitmap... bitmaps) {
    Intrinsics.checkNotNullParameter(bitmaps, "bitmaps");

    Context context = this.mWeakReference.get();
    Intrinsics.checkNotNull(context);
    File directory = new File(context.getFilesDir(), this.mFolder);

    try {
      // The folder must exist or be created before any write; if mkdirs fails, the method falls
      // through to return null.
      if (directory.exists() || directory.mkdirs()) {
        // Only the first bitmap is used; a stored path that still exists is overwritten in place
        // without touching the preference, so one folder keeps reusing one file.
        if (this.mSavedPath == null) {
          return saveBitmap(directory, bitmaps[0]);
        } else {
          File file = new File(this.mSavedPath);
          if (file.exists()) {
            writeBitmap(file, bitmaps[0]);
            return file.getAbsolutePath();
          } else {
            return saveBitmap(directory, bitmaps[0]);
          }
        }
      }
    } catch (IOException | SecurityException e) {
      // a failed save ends with a null result
    }
    return null;
  }

  @Override
  public void onPostExecute(String s) {
    // s is null when the save failed, and the listener is told so
    super.onPostExecute(s);
    if (this.mListener != null) {
      this.mListener.onImageSaved(s);
    }

  }

  public final void writeBitmap(File file, Bitmap bitmap) throws IOException {
    // A null bitmap writes nothing and leaves any existing file untouched, yet the callers still
    // return the file path.
    if (bitmap != null) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
      try (FileOutputStream stream = new FileOutputStream(file)) {
        stream.write(bytes.toByteArray());
      }
    }
  }

  public final void storePath(String savePath) {
    SharedPreferences preferences = this.mSharedPreferences;
    if (preferences == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mSharedPreferences");
    }

    SharedPreferences.Editor editor = preferences.edit();
    String key;
    Resources resources;
    if (Intrinsics.areEqual(this.mFolder, "main")) {
      Context context = this.mWeakReference.get();
      Intrinsics.checkNotNull(context);

      resources = context.getResources();
      key = resources.getString(R.string.path_key);
    } else {
      Context context = this.mWeakReference.get();
      Intrinsics.checkNotNull(context);

      resources = context.getResources();
      key = resources.getString(R.string.path_key_other);
    }

    // apply() updates the in-memory preferences at once and writes to disk asynchronously, so the
    // next task built for this folder reads the new path.
    editor.putString(key, savePath).apply();
  }

  public interface OnImageSavedListener {
    void onImageSaved(String savedPath);
  }
}
