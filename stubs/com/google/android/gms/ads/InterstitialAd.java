// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no network, no real
// ads. A load completes at once with a blank ad; show() logs it and clears the loaded state.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The SDK loads asynchronously, so there isLoaded stays false until the network answers.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i(MobileAds.TAG, "interstitial loaded " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i(MobileAds.TAG, "interstitial shown " + adUnitId);
    }
}
