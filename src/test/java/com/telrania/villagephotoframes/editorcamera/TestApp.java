package com.telrania.villagephotoframes.editorcamera;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app as the host starts it: Robolectric doesn't create the manifest's content providers, so
 * this creates Picasso's, as a device does before Application.onCreate.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
