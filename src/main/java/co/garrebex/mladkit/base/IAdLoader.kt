package co.garrebex.mladkit.base

import android.app.Activity

import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdState

/**
 * Workflow of ad loading:
 * 1. Initialize ad loader
 * 2. Manage ad loading through ad helper:
 * ad state -> state of ad
 * ad listener -> listen for callback from Admob
 * load(id) -> load an ad with a particular id from list of ad ids
 * loadAd() -> automatically load ad from ad ids
 *
 * 3. If an ad is loaded successfully, show ad
 */
abstract class IAdLoader {

    /**
     * IAdHelper reads and updates this state's retry counter during a waterfall.
     */
    val adState: AdState

    /**
     * May be null, so every use needs a null check.
     */
    val adListener: AdmobAdListener?

    /**
     * Must initialize ad state and ad listener
     */
    constructor(adState: AdState, adListener: AdmobAdListener?) {
        this.adState = adState
        this.adListener = adListener
    }

    /**
     * Load an ad with a particular ad id
     */
    abstract fun load(adId: String, listener: IntOnAdLoadListener)

    /**
     * listener defaults to null, so the display status can be ignored.
     */
    abstract fun showAd(activity: Activity, listener: ((AdDisplayStatus) -> Unit)? = null)

    fun onAdmobPaidEvent() {}
}
