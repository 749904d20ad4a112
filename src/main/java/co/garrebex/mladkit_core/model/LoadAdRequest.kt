/*
 * Holds per-format preload flags for one request. Banner and native can each carry optional load
 * parameters, which stay null unless set.
 */
package co.garrebex.mladkit_core.model

data class LoadAdRequest(
    // Banner
    val preloadBanner: Boolean,
    val preloadNative: Boolean,

    val preloadAppOpen: Boolean,
    val preloadAppResume: Boolean,

    val preloadInterstitial: Boolean,
    val preloadReward:Boolean,

    var bannerParams: LoadAdParams? = null,
    var nativeParams: LoadAdParams? = null,
)
