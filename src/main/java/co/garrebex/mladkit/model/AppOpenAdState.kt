/*
 * Adds an app-open ad and a from-background flag to AdState, and includes both in toString.
 */
package co.garrebex.mladkit.model

import co.garrebex.mladkit_core.model.AdState

import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdState: AdState() {
    var ad: AppOpenAd? = null
    var isAppFromBackground: Boolean = false

    override fun toString(): String {
        return "AppOpenAdState(ad=$ad, isAppFromBackground=$isAppFromBackground) ${super.toString()}"
    }
}
