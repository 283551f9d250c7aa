// Stand-in for the ad library's load error (ad services are not rebuilt here); c() gives its
// message.
package com.google.android.gms.ads;

public class l extends a {
    private final String message;

    public l(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
