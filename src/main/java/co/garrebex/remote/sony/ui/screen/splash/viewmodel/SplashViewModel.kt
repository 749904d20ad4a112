package co.garrebex.remote.sony.ui.screen.splash.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.Utils.compareDate
import co.garrebex.remote.sony.data.global.AppInitializer
import co.garrebex.remote.sony.di.service.SharePreferenceInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashViewModel (
    private val sharePreferenceService: SharePreferenceInterface,
    private val appInitializer: AppInitializer,
) : BaseViewModel<SplashState, SplashEvent, SplashAction>() {

    val Tag = "SplashViewModel"

     /**
     * Initializes the splash screen and performs necessary setup operations.
     *
     * This function is responsible for:
     * 1. Resetting the session limits for remote and cast functionalities.
     * 2. Checking if the app is opened for the first time.
     * 3. Initializing the application using the `AppInitializer`.
     *
     * @param context The context, used for initializing the application.
     */
    private fun initSplash(context: Context) {
        // Runs on the IO dispatcher because preference reads and writes happen before
        // initialization.
        viewModelScope.launch(Dispatchers.IO) {
            resetLimitSession()
            // Captured once before init starts; both callbacks report this same value.
            val isFirstOpen = !sharePreferenceService.isNotFirstOpen
            appInitializer.init(
                context,
                { postEvent(SplashEvent.Completed(isFirstOpen)) },
                { e ->
                    e.printStackTrace()
                    // A failed init still emits an event, so the splash always gets an outcome.
                    postEvent(SplashEvent.Failed(isFirstOpen))
                }
            )
        }
    }

    private fun resetLimitSession() {
        // Session counters and the ad counters are reset on every splash run; the day counters are
        // reset only below.
        sharePreferenceService.setCountSessionLimitRemote(0)
        sharePreferenceService.setCountSessionLimitCast(0)
        sharePreferenceService.setCountLimitAdsBottomBar(1)
        sharePreferenceService.setCountLimitAdsRemote(1)
        sharePreferenceService.setCountLimitAdsCast(1)
        // Day counters are cleared only when compareDate accepts the stored day value.
        if (compareDate(sharePreferenceService.getNewDayOfMonth)) {
            sharePreferenceService.setCountDayLimitCast(0)
            sharePreferenceService.setCountDayLimitRemote(0)
        }
    }

    override fun initState(): SplashState {
        return SplashState()
    }

    override fun onEventTriggered(event: SplashEvent) {
        // Failure also sets isCompleted to true; hasError tells the screen which outcome ended the
        // splash.
        when (event) {
            is SplashEvent.Completed ->
                setState(
                    viewState.value.copy(
                        isCompleted = true,
                        hasError = false,
                        isFirstOpen = event.isFirstOpen
                    )
                )

            is SplashEvent.Failed ->
                setState(viewState.value.copy(isCompleted = true, hasError = true, isFirstOpen = event.isFirstOpen))
        }
    }

    override fun processAction(action: SplashAction) {
        when (action) {
            is SplashAction.InitSplash -> initSplash(action.context)
        }
    }
}
