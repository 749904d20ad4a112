/*
 * Stand-in for Google Mobile Ads (an ad service, not served): initialisation completes at once,
 * every ad load fails with "no fill" and a banner shows nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError adError) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
