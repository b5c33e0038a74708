// Stand-in for Google's ads SDK (not served here, and an ad service is not rebuilt): the callbacks
// that the app overrides, empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdOpened() { }
    public void onAdClosed() { }
    public void onAdLeftApplication() { }
}
