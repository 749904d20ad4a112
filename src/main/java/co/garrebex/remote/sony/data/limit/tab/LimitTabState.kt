/*
 * Six Boolean flags, each false by default, so LimitTabState() starts with all off; as a data
 * class, changes are made through copy.
 */
package co.garrebex.remote.sony.data.limit.tab

data class LimitTabState(
    val showSubscriptionRemote: Boolean = false,
    val showSubscriptionCast: Boolean = false,
    val showInterstitialAdsRemote: Boolean = false,
    val showInterstitialAdsCast: Boolean = false,
    val showInterstitialAdsBottomBar: Boolean = false,
    val showRating: Boolean = false
)
