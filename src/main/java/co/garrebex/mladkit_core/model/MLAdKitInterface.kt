/*
 * Declares the ad kit contract. A caller initialises it with a config, an optional tracking
 * listener and mediations, then preloads and shows ad formats. The show methods suspend and report
 * an AdDisplayStatus through a callback, and the rewarded ones also pass the reward item.
 */
package co.garrebex.mladkit_core.model

import android.app.Activity
import android.content.Context
import co.garrebex.mladkit_core.listener.TrackingAdListener

interface MLAdKitInterface {
    /**
     * Only context, config and onInitialized are required, since mediations defaults to an empty
     * list and force to false; onInitialized receives a Boolean.
     */
    fun init(
        context: Context,
        config: AdConfig,
        listener: TrackingAdListener? = null,
        mediations: List<MLAdMediation> = emptyList(),
        force: Boolean = false,
        onInitialized: (Boolean) -> Unit
    )

    fun preloadAds()
    fun preloadAds(config: LoadAdRequest)
    fun showTestMode()
    fun preloadFirstAppOpenAd()

    fun preventShowAppOpenAd()

    fun updateActivity(activity: Activity)

    fun registerBackgroundAppOpenAd()

    fun unregisterBackgroundAppOpenAd()

    suspend fun showInterstitialAd(
        onCompleted: ((adState: AdDisplayStatus) -> Unit)? = null
    )

    suspend fun forceShowInterstitialAd(onCompleted: ((adState: AdDisplayStatus) -> Unit)? = null)

    suspend fun forceShowFirstAppOpenAd(onCompleted: ((adState: AdDisplayStatus) -> Unit)? = null)

    suspend fun forceShowFirstAppOpenAd(timeout: Long, onCompleted: ((adState: AdDisplayStatus) -> Unit)? = null)
    
    /**
     * Unlike the interstitial and app-open methods, both callbacks are required here, with no null
     * default.
     */
    suspend fun showRewardedAd(
        onCompleted: (adState: AdDisplayStatus) -> Unit,
        onRewarded: (item: AdRewardedItem) -> Unit
    )

    suspend fun forceShowRewardedAd(
        onCompleted: (adState: AdDisplayStatus) -> Unit,
        onRewarded: (item: AdRewardedItem) -> Unit
    )
}
