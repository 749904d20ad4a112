/*
 * Lists the five ad formats and derives, for each, the analytics event names for its clicks,
 * impressions, requests and revenue. Each getter is an exhaustive when, so adding a format
 * requires a name in all four.
 */
package co.garrebex.mladkit_core.model

/**
 * value repeats each constant's name as a string.
 */
enum class AdType(val value: String) {
    BannerAd("BannerAd"),
    InterstitialAd("InterstitialAd"),
    NativeAd("NativeAd"),
    AppOpenAd("AppOpenAd"),
    RewardAd("RewardAd");

    /**
     * App-open ads use the short "open" label in every event name, so AppOpenAd gives
     * ad_open_click. RewardAd uses "rewarded", so it gives ad_rewarded_click.
     */
    val eventAdClick
        get() =
            when (this) {
                BannerAd -> "ad_banner_click"
                InterstitialAd -> "ad_interstitial_click"
                AppOpenAd -> "ad_open_click"
                RewardAd -> "ad_rewarded_click"
                NativeAd -> "ad_native_click"
            }

    val eventAdImpression
        get() =
            when (this) {
                BannerAd -> "ad_banner_impression"
                InterstitialAd -> "ad_interstitial_impression"
                AppOpenAd -> "ad_open_impression"
                RewardAd -> "ad_rewarded_impression"
                NativeAd -> "ad_native_impression"
            }

    val eventAdRequest
        get() = when (this) {
            BannerAd -> "ad_banner_request"
            InterstitialAd -> "ad_interstitial_request"
            AppOpenAd -> "ad_open_request"
            RewardAd -> "ad_rewarded_request"
            NativeAd -> "ad_native_request"
        }

    val eventAdRevenue
        get() = when (this) {
            BannerAd -> "ad_banner_revenue"
            InterstitialAd -> "ad_interstitial_revenue"
            AppOpenAd -> "ad_open_revenue"
            RewardAd -> "ad_rewarded_revenue"
            NativeAd -> "ad_native_revenue"
        }
}
