/*
 * Declares Retrofit GET calls for promo, frame, overlay, sticker and more-apps data. Each method
 * takes a full address through @Url instead of a fixed path, and @Keep stops code shrinking from
 * removing the interface.
 */
package com.telrania.villagephotoframes.editorcamera.networking;

import androidx.annotation.Keep;

import app.frame.model.AdsConfig;
import app.frame.model.CategoryConfig;
import app.frame.model.FramesModel;
import app.frame.model.OverlayConfig;
import app.frame.model.PromoConfig;
import app.frame.model.StickerConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

@Keep
public interface ApiService {

    @GET
    Call<PromoConfig> getAdApps(@Url String url);

    @GET
    Call<FramesModel> getFrames(@Url String url);

    @GET
    Call<OverlayConfig> getOverlaysCategory(@Url String url);

    @GET
    Call<StickerConfig> getStickersSubCategory(@Url String url);

    @GET
    Call<CategoryConfig> getStickersCategory(@Url String url);

    @GET
    Call<AdsConfig> getMoreApps(@Url String url);

    /**
     * The body is left untyped as Object, so callers must read its structure themselves.
     */
    @GET
    Call<Object> getAppBanners(@Url String url);

}
