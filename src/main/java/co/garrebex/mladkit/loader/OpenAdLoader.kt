/*
 * Loads an AdMob app-open ad for a given unit id and shows a held one, passing load, open, close
 * and paid events to the optional ad listener. load does not keep the ad. It hands the ad to the
 * caller's IntOnAdLoadListener, and showAd later reads it from the AppOpenAdState. showAd clears
 * that state when the ad is dismissed or fails to show, so another load is needed before the next
 * show. With no ad held, showAd reports Failed at once.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.content.Context
import android.util.Log

import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.AppOpenAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The state defaults to a new AppOpenAdState and is also passed up to IAdLoader.
 */
class OpenAdLoader (
    private val context: Context,
    private val state : AppOpenAdState = AppOpenAdState(),
    listener: AdmobAdListener?
) : IAdLoader(state, listener) {
    /**
     * Nothing is returned here. The outcome reaches the caller's listener first and then
     * adListener, tagged with the requested unit id.
     */
    override fun load(adId: String, listener: IntOnAdLoadListener) {
        val request = AdRequest.Builder().build()
        val appOpenLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                super.onAdLoaded(appOpenAd)
                listener.onAdLoadSuccess(appOpenAd)
                adListener?.onAdLoaded(AdType.AppOpenAd, AdSource.Admob, adId)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                listener.onAdFailToLoad(adError)
                adListener?.onAdFailedToLoad(AdType.AppOpenAd, AdSource.Admob, adId, adError)
            }
        }

        AppOpenAd.load(context, adId, request, appOpenLoadCallback)
    }

    override fun showAd(activity: Activity, onCompleted: ((AdDisplayStatus) -> Unit)?) {
        state.ad?.let { ad ->
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Dropping the ad on dismiss stops the same ad from being shown twice, and
                    // availability checks then see no ad.
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Closed)
                    adListener?.onAdClosed(AdType.AppOpenAd, AdSource.Admob, ad.adUnitId)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // A failed show clears the ad and reports Failed. adListener gets no event in
                    // this case, only the log line.
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Failed)
                    Log.e("", "onAdFailedToShowFullScreenContent() $adError")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // Opened is reported while the ad is on screen, and Closed follows on dismiss,
                    // so onCompleted can run twice for one show.
                    onCompleted?.invoke(AdDisplayStatus.Opened)
                    adListener?.onAdOpened(AdType.AppOpenAd, AdSource.Admob, ad.adUnitId)
                }
            }
            // The paid-event handler and the content callback are both set before show(activity), so
            // no event from the show is missed.
            ad.setOnPaidEventListener { adValue -> notifyPaidEvent(ad, adValue) }
            ad.show(activity)
        } ?: run { onCompleted?.invoke(AdDisplayStatus.Failed) }
    }

    /**
     * Forwards the reported revenue value along with the shown ad's unit id.
     */
    private fun notifyPaidEvent(ad: AppOpenAd, adValue: AdValue) {
        adListener?.onPaidEvent(AdType.AppOpenAd, AdSource.Admob, ad.adUnitId, adValue)
    }
}
