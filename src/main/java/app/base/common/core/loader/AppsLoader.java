package app.base.common.core.loader;

import com.telrania.villagephotoframes.editorcamera.networking.ApiClient;

import app.frame.model.AdsConfig;
import app.frame.model.PromoConfig;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the promo banners, the exit apps and the more-apps list from the content server. Each
 * result reaches the callback on the main thread, null when the request failed.
 */
public class AppsLoader {
    private final Callback callback;

    public AppsLoader(Callback callback) {
        this.callback = callback;
    }

    public void loadBanners() {
        ApiClient.getService().getAdApps("apps/promo.json").enqueue(deliverTo(callback::onBannersLoaded));
    }

    public void loadExitApps() {
        ApiClient.getService().getMoreApps("apps/exit.json").enqueue(deliverTo(callback::onExitAppsLoaded));
    }

    public void loadMoreApps() {
        ApiClient.getService().getMoreApps("apps/more.json").enqueue(deliverTo(callback::onMoreAppsLoaded));
    }

    private static <T> retrofit2.Callback<T> deliverTo(Target<T> target) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The body is null when the server answered with an error.
                target.deliver(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                target.deliver(null);
            }
        };
    }

    private interface Target<T> {
        void deliver(T body);
    }

    public interface Callback {
        void onMoreAppsLoaded(AdsConfig config);

        void onBannersLoaded(PromoConfig config);

        void onExitAppsLoaded(AdsConfig config);
    }
}
