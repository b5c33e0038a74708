package com.veltetix.getmac.app;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The ad shown when the app opens.
 */
class AppOpenManager {

    private final Application myApplication;
    private InterstitialAd appOpenAd;

    AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
    }

    /**
     * Shows the app-open ad when one is loaded, else asks for one.
     */
    void showAdIfAvailable() {
        if (appOpenAd != null && appOpenAd.isLoaded()) {
            appOpenAd.show();
        } else {
            appOpenAd = CarregaAnuncios.CarregarAnuncioInterstitial(myApplication);
        }
    }
}
