// Stand-in for the ad library's ad error (ad services are not rebuilt here).
package com.google.android.gms.ads;

/**
 * Has no code, message or domain, unlike the ad library's AdError.
 */
public class AdError {
}
