/*
 * Tracks how often non-premium users press the cast and remote controls and raises a flag once a
 * limit is reached. Limits are read once from remote config at construction, while press counts
 * are read from and written back to localStorage. processAction turns a press into an event,
 * onEventTriggered folds that event into LimitUsageState, and premium users get both flags cleared
 * instead.
 */
package co.garrebex.remote.sony.data.limit.usage

import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.di.service.SharePreferenceService

class LimitUsageViewModel(private val localStorage: SharePreferenceService) :
    BaseViewModel<LimitUsageState, LimitUsageEvent, LimitUsageAction>() {

    /**
     * Per-session and per-day limits from remote config; a null value becomes 0, and a limit of 0
     * or less turns counting off for that control.
     */
    private var limitCastSession = 0
    private var limitRemoteSession = 0
    private var limitCastDate = 0
    private var limitRemoteDate = 0

    init {
        initData()
    }

    private fun initData() {
        with(RemoteConfigService.getLimitUsage()) {
            this@LimitUsageViewModel.limitCastSession = this.limitCastSession ?: 0
            this@LimitUsageViewModel.limitRemoteSession = this.limitRemoteSession ?: 0
            this@LimitUsageViewModel.limitCastDate = this.limitCastDate ?: 0
            this@LimitUsageViewModel.limitRemoteDate = this.limitRemoteDate ?: 0
        }

        val countLimitCast = localStorage.getCountDayLimitCast
        val countLimitRemote = localStorage.getCountDayLimitRemote

        // A day limit of 0 gives no match because the range starts at 1. Otherwise the event fires
        // when the stored day count has already reached the limit, e.g. limit 5 with a count of 5
        // or more.
        if (limitCastDate in 1..countLimitCast) {
            postEvent(LimitUsageEvent.CastPress(true))
        }
        if (limitRemoteDate in 1..countLimitRemote) {
            postEvent(LimitUsageEvent.RemotePress(true))
        }
    }

    override fun initState(): LimitUsageState {
        return LimitUsageState()
    }

    /**
     * Only the three handled event types change state; any other event returns before setState.
     */
    override fun onEventTriggered(event: LimitUsageEvent) {
        val state = when (event) {
            is LimitUsageEvent.CastPress -> {
                viewState.value.copy(
                    isLimitCast = event.isLimit
                )
            }

            is LimitUsageEvent.RemotePress -> {
                viewState.value.copy(
                    isLimitRemote = event.isLimit
                )
            }

            is LimitUsageEvent.UpdatePremium -> {
                // Premium clears both flags at once, whatever value the event carries.
                viewState.value.copy(
                    isLimitRemote = false,
                    isLimitCast = false
                )
            }
            else -> return
        }
        setState(state)
    }

    /**
     * Premium is checked first, so premium presses are never counted and always post
     * UpdatePremium.
     */
    override fun processAction(action: LimitUsageAction) {
        val event = if (localStorage.isPremium) {
            LimitUsageEvent.UpdatePremium(true)
        } else {
            when (action) {
                LimitUsageAction.CastPress -> {
                    // Both limits must be positive; if either is 0 or below, the press is not
                    // counted at all.
                    if (limitCastSession <= 0 || limitCastDate <= 0) return
                    val countCastSession = localStorage.getCountSessionLimitCast
                    val countCastDay = localStorage.getCountDayLimitCast
                    localStorage.setCountSessionLimitCast(countCastSession + 1)
                    localStorage.setCountDayLimitCast(countCastDay + 1)
                    // The checks use the counts read before the increment. With a session limit
                    // of 3, stored counts 0, 1 and 2 return, and the fourth press posts the event.
                    // The day count goes on across sessions until the splash resets it on a new day.
                    if (countCastSession >= limitCastSession) {
                        LimitUsageEvent.CastPress(true)
                    } else if (countCastDay >= limitCastDate) {
                        LimitUsageEvent.CastPress(true)
                    } else {
                        // Under both limits nothing is posted, though both counts have already
                        // been incremented.
                        return
                    }
                }

                LimitUsageAction.RemotePress -> {
                    if (limitRemoteSession <= 0 || limitRemoteDate <= 0) return
                    val countRemoteSession = localStorage.getCountSessionLimitRemote
                    val countRemoteDay = localStorage.getCountDayLimitRemote
                    localStorage.setCountSessionLimitRemote(countRemoteSession + 1)
                    localStorage.setCountDayLimitRemote(countRemoteDay + 1)
                    // Same pattern as cast: with a day limit of 5, stored counts 0 to 4 return,
                    // and the sixth press of the day reads 5 and posts the event.
                    if (countRemoteSession >= limitRemoteSession) {
                        LimitUsageEvent.RemotePress(true)
                    } else if (countRemoteDay >= limitRemoteDate) {
                        LimitUsageEvent.RemotePress(true)
                    } else {
                        return
                    }
                }

                else -> return
            }
        }
        postEvent(event)
    }

}
