/*
 * Stand-in for the ad library's interstitial type, which no registry here serves. The app only
 * declares a field of this type, so the class has no members.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
