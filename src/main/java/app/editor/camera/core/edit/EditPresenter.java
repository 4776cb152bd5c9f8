/*
 * Runs the editor's network work. loadData starts the frame list and both category lists without
 * waiting for one another. loadSubCategory then fetches one category's stickers, using the
 * category lists kept from loadData, and saveBitmap writes a bitmap on a background task. Every
 * result goes to the callback, which release() clears, and each handler checks it first so that
 * late answers are dropped. Stickers and overlays use the same category request and differ in path
 * and in the config type of their sub-lists.
 */
package app.editor.camera.core.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.telrania.villagephotoframes.editorcamera.networking.ApiClient;
import com.telrania.villagephotoframes.editorcamera.networking.ApiService;

import app.frame.loader.FrameLoader;
import app.frame.model.CategoryConfig;
import app.frame.model.FramesModel;
import app.task.SaveBitmapTask;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the editor's downloadable frames, sticker and overlay categories and their stickers from
 * the content server, and saves bitmaps. Results arriving after release() are dropped.
 */
public final class EditPresenter {

    public interface Callback {
        void showProgress(String message);

        void hideProgress();

        void onFramesLoaded(FramesModel frames);

        void onStickerCategoriesLoaded(CategoryConfig categories);

        void onOverlayCategoriesLoaded(CategoryConfig categories);

        /**
         * @param config a StickerConfig for stickers, an OverlayConfig for overlays
         */
        void onSubCategoryLoaded(Object config);

        void onBitmapSaved(String path);
    }

    private final Context context;
    /**
     * This is not final because release() sets it to null. Every asynchronous result checks it
     * before use.
     */
    private Callback callback;
    /**
     * These are kept so that loadSubCategory can turn a list position into a category id. Each
     * stays null until its request in loadData has succeeded.
     */
    private CategoryConfig stickerCategories;
    private CategoryConfig overlayCategories;

    public EditPresenter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param collage true loads the collage backgrounds (1379), false the frames (1380)
     */
    public void loadData(boolean collage) {
        // Frames come through FrameLoader rather than enqueue. A null result is therefore skipped
        // here, and the progress dialog is not touched.
        new FrameLoader(collage ? 1379 : 1380, frames -> {
            if (callback != null && frames != null)
                callback.onFramesLoaded(frames);
            return Unit.INSTANCE;
        });
        ApiService service = ApiClient.getService();
        enqueue(service.getStickersCategory("stickers/categories.json"), categories -> {
            stickerCategories = categories;
            // callback is non-null here because enqueue checks it before calling onLoaded.
            callback.onStickerCategoriesLoaded(categories);
        });
        enqueue(service.getStickersCategory("overlays/categories.json"), categories -> {
            overlayCategories = categories;
            callback.onOverlayCategoriesLoaded(categories);
        });
    }

    /**
     * Loads the stickers of the category at position: "stickers"/&lt;id&gt;.json as a
     * StickerConfig, "overlays"/&lt;id&gt;.json as an OverlayConfig.
     */
    public void loadSubCategory(int position, String categoryType) {
        // Any type other than "stickers" is treated as overlays, both for the kept category list
        // and for the request.
        boolean stickers = categoryType.equals("stickers");
        CategoryConfig categories = stickers ? stickerCategories : overlayCategories;
        // Precondition: the matching category list has arrived through loadData, and position lies
        // within it. For example, type overlays with a category id of 7 requests overlays/7.json.
        String url = categoryType + "/" + categories.getCategories().get(position).getId() + ".json";
        ApiService service = ApiClient.getService();
        // Every outcome of the request hides this again, through the onLoaded lambda below or
        // through the failure branches of enqueue, unless release() ran first.
        callback.showProgress("loading...");
        // Call<?> lets both request types share one enqueue. The body reaches onSubCategoryLoaded
        // as an Object, and its real type follows from this choice.
        Call<?> call = stickers ? service.getStickersSubCategory(url) : service.getOverlaysCategory(url);
        enqueue(call, config -> {
            callback.hideProgress();
            callback.onSubCategoryLoaded(config);
        });
    }

    public void saveBitmap(Bitmap bitmap) {
        new SaveBitmapTask(context, path -> {
            if (callback != null)
                callback.onBitmapSaved(path);
        }).execute(bitmap);
    }

    public void release() {
        // This only detaches the callback. Requests already started keep running, and their
        // results are dropped.
        callback = null;
    }

    private interface Loaded<T> {
        void on(T result);
    }

    /**
     * Hands a successful body to onLoaded; a failed request only closes the progress dialog.
     */
    private <T> void enqueue(Call<T> call, Loaded<T> onLoaded) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callback == null)
                    return;
                // A null body, as with an error status, is handled the same way as a network
                // failure.
                if (response.body() != null)
                    onLoaded.on(response.body());
                else
                    callback.hideProgress();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callback != null)
                    callback.hideProgress();
            }
        });
    }
}
