/*
 * A closed set of nine events: eight carry one Boolean, and UpdatePremium carries nothing. Six
 * Show events have matching LimitTabState fields; InitLimitRemote and InitLimitCast do not.
 */
package co.garrebex.remote.sony.data.limit.tab

sealed class LimitTabEvent {

    data class InitLimitRemote(val onLimit: Boolean) : LimitTabEvent()

    data class InitLimitCast(val onLimit: Boolean) : LimitTabEvent()

    data class ShowSubscriptionRemote(val showSubscription: Boolean) : LimitTabEvent()

    data class ShowSubscriptionCast(val showSubscription: Boolean) : LimitTabEvent()

    /**
     * As an object, UpdatePremium has a single shared instance with no flag, so all uses compare
     * equal.
     */
    object UpdatePremium : LimitTabEvent()

    data class ShowInterstitialAdsRemote(val showInterstitialAds: Boolean) : LimitTabEvent()

    data class ShowInterstitialAdsCast(val showInterstitialAds: Boolean) : LimitTabEvent()

    data class ShowInterstitialAdsBottomBar(val showInterstitialAds: Boolean) : LimitTabEvent()

    data class ShowRatingRemote(val showRating: Boolean) : LimitTabEvent()
}
