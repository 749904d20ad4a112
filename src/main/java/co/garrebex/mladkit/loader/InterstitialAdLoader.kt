/*
 * Loads and shows AdMob interstitial ads through the IAdLoader base, which supplies the nullable
 * adListener. load requests an ad and reports the outcome first to the per-call listener and then
 * to adListener. load never writes state.ad itself; it hands the ad to the listener. showAd reads
 * state.ad, attaches the full-screen and paid-event callbacks, then shows the ad. It clears
 * state.ad on dismissal or on a show failure, so a fresh load is needed before the next show.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.content.Context
import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.InterstitialAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdLoader(
    private val context: Context,
    private val state: InterstitialAdState = InterstitialAdState(),
    listener: AdmobAdListener
) : IAdLoader(state, listener) {

    override fun load(adId: String, listener: IntOnAdLoadListener) {
        InterstitialAd.load(context,
            adId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(p0: InterstitialAd) {
                    super.onAdLoaded(p0)
                    listener.onAdLoadSuccess(p0)
                    adListener?.onAdLoaded(AdType.InterstitialAd, AdSource.Admob, adId)
                }

                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    listener.onAdFailToLoad(p0)
                    adListener?.onAdFailedToLoad(AdType.InterstitialAd, AdSource.Admob, adId, p0)
                }
            }
        )
    }

    override fun showAd(activity: Activity, onCompleted: ((AdDisplayStatus) -> Unit)?) {
        val ad = state.ad
        // With no loaded ad, the caller gets Failed at once and adListener receives no event.
        if (ad != null) {
            // The unit id is captured here so callbacks can still report it after state.ad is
            // cleared.
            val adId = ad.adUnitId
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The state is cleared before onCompleted runs, so the caller already sees no
                    // ad when it reacts to Closed.
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Closed)
                    adListener?.onAdClosed(adType = AdType.InterstitialAd, adSource = AdSource.Admob, adUnitId = adId)
                }

                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    super.onAdFailedToShowFullScreenContent(p0)
                    // A show failure reports Failed to the caller only; adListener gets no event
                    // on this path.
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Failed)
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // onCompleted can fire twice for one show: Opened here, then Closed when the
                    // ad is dismissed.
                    onCompleted?.invoke(AdDisplayStatus.Opened)
                    adListener?.onAdOpened(adType = AdType.InterstitialAd, adSource = AdSource.Admob, adUnitId = adId)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    adListener?.onAdImpression(adType = AdType.InterstitialAd, adSource = AdSource.Admob, adUnitId = adId)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    adListener?.onAdClicked(adType = AdType.InterstitialAd, adSource = AdSource.Admob, adUnitId = adId)
                }
            }

            // Paid events forward the reported AdValue along with the ad type, source and unit id.
            ad.onPaidEventListener = OnPaidEventListener {
                adListener?.onPaidEvent(adType = AdType.InterstitialAd, adSource = AdSource.Admob, adUnitId = adId, it)
            }

            // Both callbacks are attached before show, so no event from this display is missed.
            ad.show(activity)
        } else {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        }
    }
}
