/*
 * Receives ad lifecycle and paid events, each tagged with the ad type, source and unit id. Every
 * method has an empty default, so subclasses override only the events they need. CNativeAd invokes
 * these methods for native ads and passes its own unit id.
 */
package co.garrebex.mladkit.model

import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError

abstract class AdmobAdListener {
    open fun onAdLoaded(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String
    ) {}

    open fun onAdFailedToLoad(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String,
        error: LoadAdError
    ) {}

    open fun onAdImpression(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String
    ) {}

    open fun onAdClicked(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String
    ) {}

    open fun onAdClosed(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String,
    ) {}

    open fun onAdOpened(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String
    ) {}

    /**
     * adValue is the paid value reported by the ads SDK for that ad.
     */
    open fun onPaidEvent(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String,
        adValue: AdValue
    ) {}
}
