// Stand-in for Google's ads SDK (not served here, and an ad service is not rebuilt).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
