/*
 * Keeps a process-wide list of CNativeAd instances, each of which starts loading as soon as it is
 * built. Instances capture the listener at construction, so init must run first for events to be
 * forwarded. preloadNative always appends, which can create duplicates for a unit id, and
 * getNativeAd then returns the earliest match.
 */
package co.garrebex.mladkit.manager

import android.content.Context

import co.garrebex.mladkit.model.AdmobAdListener

object NativeAdManager {
    private val nativeAds = arrayListOf<CNativeAd>()
    private val activeNativeAds = arrayListOf<CNativeAd>()
    private var admobAdListener: AdmobAdListener? = null
    private fun buildNative(context: Context, adId: String): CNativeAd {
        val banner = CNativeAd(context, adId, admobAdListener)
        banner.loadAd()
        return banner
    }

    fun preloadNative(context: Context, adUnitIds: List<String>) {
        for (id in adUnitIds) {
            nativeAds.add(buildNative(context, id))
        }
    }

    fun getNativeAd(context: Context, adId: String): CNativeAd {
        // Builds and caches a new instance only when no cached one matches.
        var instance = nativeAds.find { it.adUnitId == adId }
        if (instance == null) {
            instance = buildNative(context, adId)
            nativeAds.add(instance)
        }
        return instance
    }

    fun init(listener: AdmobAdListener) {
        admobAdListener = listener
    }
}
