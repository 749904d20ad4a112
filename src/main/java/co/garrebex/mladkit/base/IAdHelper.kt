/*
 * Loads an ad by trying a list of ad ids in order through the supplied loader, and passes the
 * first success or the final failure to one listener. loadAdByWaterfall resets the loader's retry
 * counter and starts at the first id. A failure with code 2 retries the same id while adState
 * allows it, and any other failure moves on to the next id.
 */
package co.garrebex.mladkit.base

import android.util.Log

import com.google.android.gms.ads.LoadAdError

/**
 * Base class to help managing Ad
 */
abstract class IAdHelper {

    private val adIDs: List<String>

    val adLoader: IAdLoader

    constructor(adIDs: List<String>, adLoader: IAdLoader) {
        this.adIDs = adIDs
        this.adLoader = adLoader
    }

    abstract fun loadAd(isForced: Boolean = false)

    /**
     * Each next attempt is started from the loader's failure callback. With an empty id list this
     * returns at once, and the listener never hears back.
     */
    private fun loadAdByWaterfallInternal(index: Int, listener: IntOnAdLoadListener) {
        if (index >= adIDs.size) {
            return
        }
        adLoader.load(adIDs[index], object : IntOnAdLoadListener {
            override fun onAdFailToLoad(adError: LoadAdError) {
                Log.e("", "loadAdByWaterfallInternal() $adError")
                if (adError.code == 2) { // retry the same ad id while retries are available
                    if (adLoader.adState.isReadyRetry()) {
                        adLoader.adState.countRetryAd()
                        loadAdByWaterfallInternal(index, listener)
                    } else {
                        listener.onAdFailToLoad(adError)
                    }
                } else { // move on to the next ad id
                    if (index < adIDs.size - 1) {
                        loadAdByWaterfallInternal(index + 1, listener)
                    } else {
                        listener.onAdFailToLoad(adError)
                    }
                }
            }

            override fun onAdLoadSuccess(ad: Any) {
                listener.onAdLoadSuccess(ad)
            }
        })
    }

    fun loadAdByWaterfall(listener: IntOnAdLoadListener) {
        // The retry counter is shared by every id in one run, so it is reset here before the first
        // load.
        adLoader.adState.resetRetryAd()
        loadAdByWaterfallInternal(0, listener)
    }
}
