// Stand-in for the ad library's full-screen callback (ad services are not rebuilt here).
package com.google.android.gms.ads;

/**
 * Lacks the library's click and impression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
