/*
 * In the Application's onCreate it starts Mobile Ads initialization without waiting for it to
 * finish. It then builds an AppOpenManager with the application and calls showAdIfAvailable on it
 * right away. The Registered lint warning, about the class not being listed in the manifest, is
 * suppressed.
 */
package com.veltetix.getmac.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

@SuppressLint("Registered")
public class MyApplication extends Application {

    public MyApplication() {
    }

    @Override
    public void onCreate() {
        Log.d("MyApplication", "onCreate.");
        super.onCreate();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // OpenManager class to show the app open ad.
        AppOpenManager appOpenManager = new AppOpenManager(this);
        appOpenManager.showAdIfAvailable();
        Log.d("MyApplication", "appOpenManager.");

    }
}
