package com.veltetix.getmac.app;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class CarregaAnuncios {

    // Google's sample interstitial unit, which serves test ads only.
    private static final String ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Makes the interstitial and starts loading it; it is ready once isLoaded() is true.
     */
    static InterstitialAd CarregarAnuncioInterstitial(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ID_INTERSTITIAL);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
