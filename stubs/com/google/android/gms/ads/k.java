// Stand-in for the ad library's full-screen callback (ad services are not rebuilt here):
// b() dismissed, c(a) failed to show, e() shown.
package com.google.android.gms.ads;

public abstract class k {
    public void b() {
    }

    public void c(a adError) {
    }

    public void e() {
    }
}
