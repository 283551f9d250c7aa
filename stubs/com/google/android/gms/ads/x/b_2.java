// Stand-in for the ad library's interstitial load callback (ad services are not rebuilt here):
// a(l) failed, b(a) loaded.
package com.google.android.gms.ads.x;

import com.google.android.gms.ads.l;

public abstract class b_2 {
    public void a(l loadAdError) {
    }

    public void b(a interstitialAd) {
    }
}
