/*
 * Decides on each press from a non-premium user whether to show an interstitial ad, a limit
 * dialog, or nothing. The press limit for each source is read once from remote config when the
 * view model is built. The press counts and a shared count of triggered shows are kept in
 * SharePreferenceService. processAction increments the counter for the source and passes its old
 * value to interstitialAds. That method either posts a ShowDialog event or launches the ad in
 * viewModelScope.
 */
package co.garrebex.remote.sony.data.limit.ad

import androidx.lifecycle.viewModelScope

import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.ads.showInterstitialAds
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.di.service.SharePreferenceService

import kotlinx.coroutines.launch

class LimitAdViewModel(private val localStorage: SharePreferenceService) :
    BaseViewModel<LimitAdState, LimitAdEvent, LimitAdAction>() {

    /**
     * Press limits per source; zero turns ads off for that source because processAction skips it.
     */
    private var limitShowAdsRemote = 0
    private var limitShowAdsCast = 0
    private var limitShowAdsBottomTab = 0

    init {
        getConfigLimit()
    }

    private fun getConfigLimit() {
        // A missing remote value falls back to zero.
        RemoteConfigService.getLimitShowInterstitial().run {
            limitShowAdsRemote = limitAdsRemote ?: 0
            limitShowAdsCast = limitAdsCast ?: 0
            limitShowAdsBottomTab = limitAdsBottomTab ?: 0
        }
    }

    // Every `limit`-th press shows either the limit dialog or an interstitial ad
    private fun interstitialAds(count: Int, limit: Int) {
        // count is the value before incrementing. With limit 3, stored counts 0, 3 and 6 trigger,
        // which are the 1st, 4th and 7th presses. The limit != 0 check keeps the modulo from
        // dividing by zero.
        if (limit != 0 && count % limit == 0) {
            val stepsShowDialog = RemoteConfigService.getDialogLimit().stepsShowDialog
            // Shared by all sources. With stepsShowDialog 3, the 3rd and 6th triggered shows open
            // the dialog instead of an ad.
            val countShowAds = localStorage.getCountShowAds + 1
            if (stepsShowDialog > 0 && countShowAds % stepsShowDialog == 0) {
                postEvent(LimitAdEvent.ShowDialog(true))
            } else {
                viewModelScope.launch {
                    showInterstitialAds()
                }
            }
            // Saved whether the dialog or the ad was chosen, so the dialog cadence counts both.
            localStorage.setCountShowAds(countShowAds)
        }
    }

    override fun initState(): LimitAdState {
        return LimitAdState()

    }

    override fun onEventTriggered(event: LimitAdEvent) {
        when (event) {
            is LimitAdEvent.ShowDialog -> {
                // Only isShowDialog changes; isLimit keeps its current value.
                setState(viewState.value.copy(isShowDialog = event.isShowDialog))
            }

            else -> {}
        }
    }

    override fun processAction(action: LimitAdAction) {
        // Premium users return here for every action, including DialogLimitClose, and no counter
        // changes.
        if (localStorage.isPremium) return

        when (action) {
            is LimitAdAction.BottomBarPressed -> {
                if (limitShowAdsBottomTab > 0) {
                    val countLimitAdsBottomBar: Int =
                        localStorage.getCountLimitAdsBottomBar
                    // The incremented count is saved first, but interstitialAds gets the old
                    // value.
                    localStorage.setCountLimitAdsBottomBar(countLimitAdsBottomBar + 1)
                    interstitialAds(countLimitAdsBottomBar, limitShowAdsBottomTab)
                }
            }

            is LimitAdAction.CastPressed -> {
                if (limitShowAdsCast > 0) {
                    val countLimitAdsCast: Int =
                        localStorage.getCountLimitAdsCast
                    localStorage.setCountLimitAdsCast(countLimitAdsCast + 1)
                    interstitialAds(countLimitAdsCast, limitShowAdsCast)
                }
            }

            is LimitAdAction.RemotePressed -> {
                if (limitShowAdsRemote > 0) {
                    val countLimitAdsRemote: Int = localStorage.getCountLimitAdsRemote
                    localStorage.setCountLimitAdsRemote(countLimitAdsRemote + 1)
                    interstitialAds(countLimitAdsRemote, limitShowAdsRemote)
                }
            }

            is LimitAdAction.DialogLimitClose -> {
                // Hides the dialog with the same ShowDialog event that opened it.
                postEvent(LimitAdEvent.ShowDialog(false))
            }
        }

    }
}
