/*
 * Sets up the shared network client when the process starts, before any screen needs it.
 */
package com.telrania.villagephotoframes.editorcamera;

import android.app.Application;

import com.telrania.villagephotoframes.editorcamera.networking.ApiClient;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.init(this);
    }
}
