// Stand-in for the ad library's load error (ad services are not rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final String message;

    /**
     * Takes only a message; the library's class also carries a code and a domain.
     */
    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
