/*
 * Shows a full-screen ad (app-open, interstitial or rewarded) once one is loaded, and fetches one
 * through the IAdHelper waterfall when none is held. loadAd marks the shared state as loading.
 * With awaitResult set, it also creates a CompletableDeferred that the load callbacks complete
 * with true or false. showAd suspends on that deferred, so a call made during such a load waits
 * for its result. After waiting, showAd shows the ad if the state holds one, and otherwise starts
 * a new load and reports Failed.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.util.Log

import co.garrebex.mladkit.base.IAdHelper
import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AppOpenAdState
import co.garrebex.mladkit.model.InterstitialAdState
import co.garrebex.mladkit.model.RewardedAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class PopupAdHelper(
    adIDs: List<String>,
    loader: IAdLoader
) : IAdHelper(adIDs, loader) {

    /**
     * Keeps the last deferred. A load started without awaitResult leaves it unchanged, so await
     * returns at once if the old one has already completed.
     */
    private var completer: CompletableDeferred<Boolean>? = null

    suspend fun showAd(
        activity: Activity,
        onCompleted: ((AdDisplayStatus) -> Unit)? = null
    ): Boolean {
        // Waits with no time limit, and skips waiting when no deferred exists.
        completer?.await()

        if (isAdAvailable()) {
            adLoader.showAd(activity, onCompleted)
            return true
        } else {
            // A fresh load is started so that a later call may find an ad. This call still returns
            // false.
            loadAd()
            onCompleted?.invoke(AdDisplayStatus.Failed)
            return false
        }
    }

    suspend fun showAd(
        timeout: Long,
        activity: Activity,
        onCompleted: ((AdDisplayStatus) -> Unit)? = null
    ): Boolean {
        // The timeout is in milliseconds, and zero or less waits without a limit. For example,
        // with 3000 and a load that takes 5 s, the wait times out and is logged, no ad is found,
        // and Failed is reported while the load keeps running.
        if (timeout > 0)
            try {
                withTimeout(timeout) {
                    completer?.await()
                }
            } catch (e: TimeoutCancellationException) {
                Log.e(this.javaClass.simpleName, "showAd() ${e.message}", e)
            }
        else completer?.await()

        if (isAdAvailable()) {
            adLoader.showAd(activity, onCompleted)
            return true
        } else {
            loadAd()
            onCompleted?.invoke(AdDisplayStatus.Failed)
            return false
        }
    }

    /**
     * Any state type other than these three counts as no ad.
     */
    private fun isAdAvailable(): Boolean =
        when (adLoader.adState) {
            is AppOpenAdState -> (adLoader.adState as AppOpenAdState).ad != null
            is InterstitialAdState -> (adLoader.adState as InterstitialAdState).ad != null
            is RewardedAdState -> (adLoader.adState as RewardedAdState).ad != null
            else -> false
        }

    override fun loadAd(awaitResult: Boolean) {
        // Skips the call while a load is running or an ad is held, so repeated calls start no
        // parallel load and keep the current deferred.
        if (adLoader.adState.isLoading.not() && isAdAvailable().not()) {
            if (awaitResult) completer = CompletableDeferred()
            adLoader.adState.isLoading = true
            loadAdByWaterfall(object : IntOnAdLoadListener {
                override fun onAdFailToLoad(e: LoadAdError) {
                    Log.e("", "onAdFailToLoad $e")
                    // Clearing the flag lets a later loadAd try again. Completing with false wakes
                    // any waiting showAd.
                    adLoader.adState.isLoading = false
                    completer?.complete(false)
                }

                override fun onAdLoadSuccess(ad: Any) {
                    Log.i("", "onAdLoadSuccess $adLoader")
                    adLoader.adState.isLoading = false
                    // A loaded ad whose type matches none of the states is not stored. The
                    // deferred still completes with true, and showAd then finds no ad and reports
                    // Failed.
                    when {
                        adLoader.adState is AppOpenAdState && ad is AppOpenAd -> (adLoader.adState as AppOpenAdState).ad =
                            ad

                        adLoader.adState is InterstitialAdState && ad is InterstitialAd -> (adLoader.adState as InterstitialAdState).ad =
                            ad

                        adLoader.adState is RewardedAdState && ad is RewardedAd -> (adLoader.adState as RewardedAdState).ad =
                            ad
                    }
                    completer?.complete(true)
                }
            })
        }
    }
}
