/*
 * Stand-in for Google Mobile Ads (an ad service, not served): initialisation completes at once,
 * every ad load fails with "no fill" and a banner shows nothing.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError adError) {}
}
