/*
 * Loads AdMob rewarded ads and shows the one held in the shared RewardedAdState. Each SDK callback
 * goes both to the per-call listener or completion lambda and to adListener, tagged RewardAd and
 * Admob. load only hands the loaded ad to its listener, while showAd reads state.ad, so the ad
 * must reach state.ad before it can be shown. Dismissal or a show failure clears state.ad, so each
 * loaded ad is shown at most once.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.content.Context
import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.RewardedAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdRewardedItem
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

public class RewardedAdLoader internal constructor(
        private val context: Context,
        private val state: RewardedAdState = RewardedAdState(),
        listener: AdmobAdListener) : IAdLoader(state, listener) {

    /**
     * Each call sends a fresh default AdRequest. On both outcomes the given listener is notified
     * first and adListener second, both keyed by the adId passed in.
     */
    override fun load(adId: String, listener: IntOnAdLoadListener) {
        RewardedAd.load(context, adId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                listener.onAdFailToLoad(loadAdError)
                adListener?.onAdFailedToLoad(AdType.RewardAd, AdSource.Admob, adId, loadAdError)
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                listener.onAdLoadSuccess(rewardedAd)
                adListener?.onAdLoaded(AdType.RewardAd, AdSource.Admob, adId)
            }
        })
    }

    /**
     * Called from the show reward callback with the SDK item's type and amount. The property is
     * read when the reward arrives, so a handler assigned after showAd starts still receives it.
     * The default does nothing.
     */
    var onReward: (AdRewardedItem) -> Unit = {}


    /**
     * onCompleted can fire more than once per show: Opened then Closed on a normal run, or Failed
     * alone.
     */
    public override fun showAd(activity: Activity, onCompleted: ((AdDisplayStatus) -> Unit)?) {
        val ad = state.ad
        // With no ad in state, Failed is reported at once and nothing is shown.
        if (ad != null) {
            // The unit id is captured here so later callbacks still report it after state.ad is
            // set to null.
            val adId = ad.adUnitId
            // Callbacks are attached before show() so no display event is missed.
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Closed)
                    adListener?.onAdClosed(AdType.RewardAd, AdSource.Admob, adId)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    adListener?.onAdClicked(AdType.RewardAd, AdSource.Admob, adId)
                }

                // Only onCompleted hears of a show failure; adListener gets no call here.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Failed)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    adListener?.onAdImpression(AdType.RewardAd, AdSource.Admob, adId)
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    onCompleted?.invoke(AdDisplayStatus.Opened)
                    adListener?.onAdOpened(AdType.RewardAd, AdSource.Admob, adId)
                }
            })
            ad.setOnPaidEventListener { adValue ->
                adListener?.onPaidEvent(AdType.RewardAd, AdSource.Admob, adId, adValue)
            }
            ad.show(activity) { rewardItem ->
                onReward(AdRewardedItem(rewardItem.type, rewardItem.amount))
            }
        }else onCompleted?.invoke(AdDisplayStatus.Failed)
    }
}
