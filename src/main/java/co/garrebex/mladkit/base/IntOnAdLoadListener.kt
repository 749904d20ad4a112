package co.garrebex.mladkit.base

import com.google.android.gms.ads.LoadAdError

/**
 * Listener for the result of loading an ad.
 */
interface IntOnAdLoadListener {

    /**
     * @param ad is the specific ad. Depend on which ad component (interstitial ad, reward ad, etc...) will be different.
     */
    fun onAdLoadSuccess(ad: Any)

    /**
     * In the waterfall, only the final error arrives, after retries and later ids fail.
     */
    fun onAdFailToLoad(adError: LoadAdError)
}
