// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    static final String TAG = "Ads";

    /**
     * Only logs, where the SDK sets itself up.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "initialized " + applicationCode);
    }
}
