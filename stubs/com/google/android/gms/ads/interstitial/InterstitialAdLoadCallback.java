// Stand-in for the ad library's interstitial load callback (ad services are not rebuilt here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
