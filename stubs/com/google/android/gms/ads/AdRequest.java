// Stand-in for the ad library's request (ad services are not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Offers no settings before build, unlike the ad library's Builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
