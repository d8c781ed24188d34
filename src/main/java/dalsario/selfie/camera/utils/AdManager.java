/*
 * One interstitial is kept in a static field. loadAdmobInterstitial replaces it with a new
 * instance and starts its load, and showAdmobInterstitialAd shows it only once it is loaded.
 * Before any load call the field is null, so a show request does nothing.
 */
package dalsario.selfie.camera.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import dalsario.Chennai.Super.Kings.Stickers.csk.photos.live.IPL.R;

/**
 * AdMob interstitials. The editor initializes once, loads one interstitial, and shows it at its
 * ad points. The ids are in strings.xml.
 */
public class AdManager {

    private static InterstitialAd interstitialAd;

    public static void initializeAdmob(Context context) {
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
    }

    public static void loadAdmobInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial if one is loaded, then loads the next one. Nothing is shown while the
     * ad is still loading.
     */
    public static void showAdmobInterstitialAd(Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The shown instance is dropped and a fresh one starts loading, so the next ad point
            // can find one ready.
            loadAdmobInterstitial(context);
        }
    }
}
