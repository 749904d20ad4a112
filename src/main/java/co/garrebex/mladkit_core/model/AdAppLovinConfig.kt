/*
 * Extends the shared ad configuration with an optional Amazon setting; every other argument passes
 * unchanged to the AdConfig constructor.
 */
package co.garrebex.mladkit_core.model

/**
 * Only amazonConfig is declared as a property here; the other values are read through the AdConfig
 * properties they are passed to.
 */
class AdAppLovinConfig(
    bannerAdUnitId: String? = null,
    rewardedAdUnitIds: List<String> = listOf(),
    interstitialAdUnitIds: List<String> = listOf(),
    appOpenAdUnitIds: List<String> = listOf(),
    firstAppOpenAdUnitIds: List<String> = listOf(),
    nativeAdUnitId: String? = null,
    testDeviceIds: List<String> = listOf(),
    isPreloadNativeAd: Boolean = false,
    refreshRateSec: Int? = null,
    val amazonConfig: AmazonConfig? = null
) : AdConfig(
    bannerAdUnitId,
    rewardedAdUnitIds,
    interstitialAdUnitIds,
    appOpenAdUnitIds,
    firstAppOpenAdUnitIds,
    nativeAdUnitId,
    testDeviceIds,
    isPreloadNativeAd,
    refreshRateSec
)
