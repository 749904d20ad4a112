/*
 * Enforces usage caps and interstitial-ad pacing for the cast, remote and bottom-tab controls. At
 * construction it reads the caps from RemoteConfigService, and it compares press counts kept in
 * SharePreferenceService against them. processAction takes a UI action, bumps the matching stored
 * counter and calls createCountLimit or createCountShowInterstitial. Those post LimitTabEvent
 * values, and onEventTriggered turns each event into a copy of the current LimitTabState with one
 * flag changed. Premium users skip counting and get every limit and ad flag cleared instead.
 */
package co.garrebex.remote.sony.data.limit.tab

import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.limit.ad.LimitAdsType
import co.garrebex.remote.sony.data.limit.usage.LimitPressedType
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.di.service.SharePreferenceService
import timber.log.Timber

/**
 * Holds no counters of its own: every count lives in SharePreferenceService, so counts persist
 * across new instances, and only the caps are cached here.
 */
class LimitTabViewModel constructor(
    private val sharePreferenceService: SharePreferenceService
) : BaseViewModel<LimitTabState, LimitTabEvent, LimitTabAction>() {

    /**
     * Passed to Timber.tag before each log call, since a Timber tag set that way applies only to
     * the next log statement.
     */
    val tag = LimitTabViewModel::class.java.simpleName

    /**
     * Cast caps per session, day and month, taken from remote config with 0 when a value is
     * absent; a 0 in any of the three turns off cast counting in processAction.
     */
    private var limitCastSession: Int
    private var limitCastDay: Int
    private var limitCastMonth: Int

    /**
     * Remote caps, read and defaulted like the cast caps; all three must be positive before remote
     * presses are counted.
     */
    private var limitRemoteSession: Int
    private var limitRemoteDay: Int
    private var limitRemoteMonth: Int

    /**
     * Interstitial pacing divisors: an ad flag turns true on every N-th counted press, and N must
     * be above 0 before any counting starts, which also keeps the modulo away from zero.
     */
    private var limitShowAdsRemote: Int
    private var limitShowAdsCast: Int
    private var limitShowAdsBottomTab: Int

    init {
        val limitUsage = RemoteConfigService.getLimitUsage()
        limitCastSession = limitUsage.limitCastSession ?: 0
        limitCastDay = limitUsage.limitCastDay ?: 0
        limitCastMonth = limitUsage.limitCastMonth ?: 0
        limitRemoteSession = limitUsage.limitRemoteSession ?: 0
        limitRemoteDay = limitUsage.limitRemoteDay ?: 0
        limitRemoteMonth = limitUsage.limitRemoteMonth ?: 0

        val limitShowInterstitial = RemoteConfigService.getLimitShowInterstitial()
        limitShowAdsRemote = limitShowInterstitial.limitAdsRemote ?: 0
        limitShowAdsCast = limitShowInterstitial.limitAdsCast ?: 0
        limitShowAdsBottomTab = limitShowInterstitial.limitAdsBottomTab ?: 0

        // Runs after every cap is assigned, because updateInitLimit compares the stored day counts
        // against limitCastDay and limitRemoteDay.
        updateInitLimit()
    }

    /**
     * Saves the already-incremented counts and then checks each against its cap separately. When
     * both the session and the day cap are reached, the same ShowSubscription event is posted
     * twice, which sets the same flag. Nothing here ever posts false, so a raised flag stays up
     * until premium clears it.
     */
    private fun createCountLimit(
        countSessionLimit: Int,
        countDayLimit: Int,
        limitPressedType: LimitPressedType
    ) {
        when (limitPressedType) {
            LimitPressedType.Cast -> {
                Timber.tag(tag)
                Timber.d("pressed button cast limit: $countSessionLimit and $limitCastDay")
                sharePreferenceService.setCountSessionLimitCast(countSessionLimit)
                sharePreferenceService.setCountDayLimitCast(countDayLimit)
                // Example: with limitCastSession 3, the third counted press gives
                // countSessionLimit 3, and 3 >= 3 raises the subscription flag.
                if (countSessionLimit >= limitCastSession ) {
                    postEvent(LimitTabEvent.ShowSubscriptionCast(true))
                }
                if( countDayLimit >= limitCastDay){
                    postEvent(LimitTabEvent.ShowSubscriptionCast(true))
                }
            }

            LimitPressedType.Remote -> {
                Timber.tag(tag)
                Timber.d("pressed button remote limit: $countSessionLimit and $countDayLimit")
                sharePreferenceService.setCountSessionLimitRemote(countSessionLimit)
                sharePreferenceService.setCountDayLimitRemote(countDayLimit)
                if (countSessionLimit >= limitRemoteSession ) {
                    postEvent(LimitTabEvent.ShowSubscriptionRemote(true))
                }
                if( countDayLimit >= limitRemoteDay){
                    postEvent(LimitTabEvent.ShowSubscriptionRemote(true))
                }
            }
        }
    }

    /**
     * Persists the incremented count for the given ad slot, then posts true or false for that
     * slot's interstitial flag, so the flag is refreshed on every counted press.
     */
    private fun createCountShowInterstitial(limitAdsType: LimitAdsType, count: Int) {
        when (limitAdsType) {
            LimitAdsType.Cast -> {
                Timber.tag(tag)
                Timber.d("createCountShowInterstitial Cast: $count and $limitShowAdsCast")
                sharePreferenceService.setCountLimitAdsCast(count)
            // Example: with limitShowAdsCast 3, counts 3, 6 and 9 post true, while counts 1, 2, 4
            // and 5 post false and drop the flag again.
            if( count % limitShowAdsCast == 0){
                postEvent(LimitTabEvent.ShowInterstitialAdsCast(true))
            } else {
                postEvent(LimitTabEvent.ShowInterstitialAdsCast(false))
            }
            }
            LimitAdsType.Remote -> {
                Timber.tag(tag)
                Timber.d("createCountShowInterstitial Remote: $count and $limitShowAdsRemote")
                sharePreferenceService.setCountLimitAdsRemote(count)
                if( count % limitShowAdsRemote == 0){
                    postEvent(LimitTabEvent.ShowInterstitialAdsRemote(true))
                } else {
                    Timber.tag(tag)
                    Timber.d("vao day")
                    postEvent(LimitTabEvent.ShowInterstitialAdsRemote(false))
                }
            }
            LimitAdsType.BottomTab -> {
                Timber.tag(tag)
                Timber.d("createCountShowInterstitial Bottom: $count and $limitShowAdsBottomTab")
                sharePreferenceService.setCountLimitAdsBottomBar(count)
                if( count % limitShowAdsBottomTab == 0){
                    postEvent(LimitTabEvent.ShowInterstitialAdsBottomBar(true))
                } else {
                    postEvent(LimitTabEvent.ShowInterstitialAdsBottomBar(false))
                }
            }
        }
    }

    /**
     * Restores the subscription flags from the stored day counts when the screen model is created,
     * so a user who already hit the daily cap sees it before pressing anything. Only the day
     * counts are checked here; session counts are not.
     */
    private fun updateInitLimit() {

        val countDayLimitCast = sharePreferenceService.getCountDayLimitCast
        val countDayLimitRemote = sharePreferenceService.getCountDayLimitRemote

        // The range 1..count holds the cap only when the cap is at least 1 and the stored count
        // has reached it. With a cap of 5, a count of 5 gives 1..5, which contains 5; a count of 4
        // does not. A cap of 0 never matches.
        if( limitCastDay in 1..countDayLimitCast) {
            postEvent(LimitTabEvent.InitLimitCast(true))
        }

        if( limitRemoteDay in 1..countDayLimitRemote) {
            postEvent(LimitTabEvent.InitLimitRemote(true))
        }
    }

    /**
     * Sends one event that clears all subscription and ad flags together.
     */
    private fun updatePremium() {
        postEvent(LimitTabEvent.UpdatePremium)
    }

    override fun initState(): LimitTabState {
        return LimitTabState()
    }

    /**
     * Each event replaces one field of a copy of the current state. The exception is
     * UpdatePremium, which resets five flags at once.
     */
    override fun onEventTriggered(event: LimitTabEvent) {
        when (event) {
            is LimitTabEvent.ShowSubscriptionCast -> {
                setState(viewState.value.copy(showSubscriptionCast = event.showSubscription))
            }

            is LimitTabEvent.ShowSubscriptionRemote -> {
                setState(viewState.value.copy(showSubscriptionRemote = event.showSubscription))
            }

            is LimitTabEvent.InitLimitCast -> {
                // The init events write the same fields as the ShowSubscription events, so both
                // the startup path and the press path drive one flag.
                setState(viewState.value.copy(showSubscriptionCast = event.onLimit))
            }

            is LimitTabEvent.InitLimitRemote -> {
                setState(viewState.value.copy(showSubscriptionRemote = event.onLimit))
            }

            is LimitTabEvent.UpdatePremium -> {
                // Premium users: clear every limit and ad flag, keep the rating flag
                setState(
                    viewState.value.copy(
                        showSubscriptionRemote = false,
                        showSubscriptionCast = false,
                        showInterstitialAdsRemote = false,
                        showInterstitialAdsCast = false,
                        showInterstitialAdsBottomBar = false
                    )
                )
            }

            is LimitTabEvent.ShowInterstitialAdsCast -> {
                setState(viewState.value.copy(showInterstitialAdsCast = event.showInterstitialAds))
            }

            is LimitTabEvent.ShowInterstitialAdsRemote -> {
                setState(viewState.value.copy(showInterstitialAdsRemote = event.showInterstitialAds))
            }

            is LimitTabEvent.ShowInterstitialAdsBottomBar -> {
                setState(viewState.value.copy(showInterstitialAdsBottomBar = event.showInterstitialAds))
            }

            is LimitTabEvent.ShowRatingRemote -> {
                setState(viewState.value.copy(showRating = event.showRating))
            }
        }
    }

    /**
     * Action types with no branch fall through to the empty else and change nothing.
     */
    override fun processAction(action: LimitTabAction) {
        when (action) {
            is LimitTabAction.CastClickLimitAction -> {
                // The month cap only acts as a gate here and is never compared with a count. For a
                // non-premium user with any cap at 0, the press is neither counted nor does it
                // change state.
                if( limitCastDay > 0 && limitCastSession > 0 && limitCastMonth > 0 && !sharePreferenceService.isPremium){
                    // The day and session counters both advance on every counted press, and the
                    // new values are written back inside createCountLimit.
                    val countDay = sharePreferenceService.getCountDayLimitCast + 1
                    val countSession = sharePreferenceService.getCountSessionLimitCast + 1
                    createCountLimit(
                        countSession,
                        countDay,
                        LimitPressedType.Cast
                    )
                } else if( sharePreferenceService.isPremium ) {
                    updatePremium()
                }
            }

            is LimitTabAction.RemoteClickLimitAction -> {
                if( limitRemoteSession > 0 && limitRemoteDay > 0 && limitRemoteMonth > 0 && !sharePreferenceService.isPremium){
                    val countDay = sharePreferenceService.getCountDayLimitRemote + 1
                    val countSession = sharePreferenceService.getCountSessionLimitRemote + 1
                    createCountLimit(
                        countSession,
                        countDay,
                        LimitPressedType.Remote
                    )
                } else if( sharePreferenceService.isPremium ) {
                    updatePremium()
                }
            }

            is LimitTabAction.CastAdsLimitAction -> {
                if( limitShowAdsCast > 0 && !sharePreferenceService.isPremium){
                    val count = sharePreferenceService.getCountLimitAdsCast + 1
                    createCountShowInterstitial(LimitAdsType.Cast, count)
                } else if( sharePreferenceService.isPremium ) {
                    updatePremium()
                }
            }

            is LimitTabAction.RemoteAdsLimitAction -> {
                // The rating counter is read and advanced before the premium check, so it advances
                // for premium users too.
                var countCheck = sharePreferenceService.getCountRatingLimit
                sharePreferenceService.setCountRatingLimit(countCheck + 1)
                Timber.tag("AAAAAA")
                Timber.d("check limit: $countCheck")
                // The test uses the value read before the increment, so stored counts 0, 3, 6 and
                // so on show the rating, including the very first press when the stored count is
                // 0.
                if( countCheck % 3 == 0){
                    postEvent(LimitTabEvent.ShowRatingRemote(true))
                } else {
                    postEvent(LimitTabEvent.ShowRatingRemote(false))
                }

                // The rating flag has already been posted by this point; the ad pacing below is
                // independent of it.
                if( limitShowAdsRemote > 0 && !sharePreferenceService.isPremium){
                    val count = sharePreferenceService.getCountLimitAdsRemote + 1
                    createCountShowInterstitial(LimitAdsType.Remote, count)
                } else if( sharePreferenceService.isPremium ) {
                    updatePremium()
                }
            }

            is LimitTabAction.BottomBarClickAction -> {
                // Bottom-tab presses only feed interstitial pacing, with no subscription cap
                // attached.
                if( limitShowAdsBottomTab > 0 && !sharePreferenceService.isPremium){
                    val count = sharePreferenceService.getCountLimitAdsBottomBar + 1
                    createCountShowInterstitial(LimitAdsType.BottomTab, count)
                } else if( sharePreferenceService.isPremium ) {
                    updatePremium()
                }
            }

            else -> {}
        }
    }
}
