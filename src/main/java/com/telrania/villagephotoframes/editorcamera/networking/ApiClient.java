package com.telrania.villagephotoframes.editorcamera.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telrania.villagephotoframes.editorcamera.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the content server whose address is the content_server_url setting;
 * its callbacks run on the main thread.
 */
public final class ApiClient {
    private static ApiService service;

    private ApiClient() {
    }

    public static void init(Context context) {
        service = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.content_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    public static ApiService getService() {
        return service;
    }
}
