// Stand-in for the ad library's interstitial (ad services are not rebuilt here). Loading
// answers loaded; showing reports shown and then dismissed, as there is no ad to show.
package com.google.android.gms.ads.x;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.k;

public class a {
    private k callback;

    public static void a(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        loadCallback.b(new a());
    }

    public void b(k callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
