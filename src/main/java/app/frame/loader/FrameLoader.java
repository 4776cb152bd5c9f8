package app.frame.loader;

import com.telrania.villagephotoframes.editorcamera.networking.ApiClient;

import app.frame.model.FramesModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the frames list with the given id (frames/&lt;id&gt;.json) from the content server and hands
 * it to the callback; a failed request hands on null.
 */
public final class FrameLoader {

    public FrameLoader(int id, Function1<FramesModel, Unit> callback) {
        ApiClient.getService().getFrames("frames/" + id + ".json").enqueue(new Callback<FramesModel>() {
            @Override
            public void onResponse(Call<FramesModel> call, Response<FramesModel> response) {
                callback.invoke(response.body());
            }

            @Override
            public void onFailure(Call<FramesModel> call, Throwable t) {
                callback.invoke(null);
            }
        });
    }
}
