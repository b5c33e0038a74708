// Stand-in for Google's ads SDK (not served here, and an ad service is not rebuilt): starting it
// only reports that it has started.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() { }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialize");
        listener.onInitializationComplete(new InitializationStatus() { });
    }
}
