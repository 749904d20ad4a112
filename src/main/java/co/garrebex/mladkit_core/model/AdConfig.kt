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
)
