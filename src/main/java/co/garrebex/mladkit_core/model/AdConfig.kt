package co.garrebex.mladkit_core.model

/**
 * Every field has a default, so AdConfig() is valid: empty id lists, null single ids.
 */
open class AdConfig(
    val bannerAdUnitId: String? = null,
    val rewardedAdUnitIds: List<String> = listOf(),
    val interstitialAdUnitIds: List<String> = listOf(),
    val appOpenAdUnitIds: List<String> = listOf(),
    val firstAppOpenAdUnitIds: List<String> = listOf(),
    val nativeAdUnitId: String? = null,
    val testDeviceIds: List<String> = listOf(),
    val isPreloadNativeAd: Boolean = false,
    val refreshRateSec: Int? = null,
) {
    /**
     * The app's form, one id per format: the app-open id loaded at start (interstitialOnLoadId)
     * also serves the app-open ad shown on return from the background.
     */
    constructor(
        nativeAdId: String?,
        bannerAdId: String?,
        interstitialOnLoadId: String,
        interstitialExitId: String,
        listDeviceIdTest: List<String>
    ) : this(
        bannerAdUnitId = bannerAdId,
        interstitialAdUnitIds = listOf(interstitialExitId),
        appOpenAdUnitIds = listOf(interstitialOnLoadId),
        firstAppOpenAdUnitIds = listOf(interstitialOnLoadId),
        nativeAdUnitId = nativeAdId,
        testDeviceIds = listDeviceIdTest
    )
}
