/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it shows no ad and only logs
 * that an interstitial was asked for.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
        System.out.println("StartAppAd stand-in: interstitial asked for by " + context.getClass().getSimpleName());
    }
}
