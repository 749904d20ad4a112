package co.garrebex.mladkit.loader

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.util.Log

import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.AppOpenAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.internal.ads.cm_2
import com.google.android.gms.internal.ads.eu
import com.google.android.gms.internal.ads.h30
import com.google.android.gms.internal.ads.jg_2
import com.google.android.gms.internal.ads.sk_2
import com.google.android.gms.internal.ads.z20

import dc.g_2
import dc.i_2
import dc.m_2
import dc.n_2

import fc.a_2
import fc.b_2

import app.events.d4
import app.events.e4_2
import app.events.k0_2
import app.events.p_2
import app.events.r

import md.l_2

class OpenAdLoader (
    private val context: Context,
    private val state : AppOpenAdState = AppOpenAdState(),
    listener: AdmobAdListener?
) : IAdLoader(state, listener) {
    /**
     * Results go to both the per-call listener and the shared adListener, in that order.
     */
    override fun load(adId: String, listener: IntOnAdLoadListener) {
        val request = g_2(g_2.a_2())
        val appOpenLoadCallback = object : a_2.a_3() {
            override fun onAdLoaded(appOpenAd: a_2) {
                super.onAdLoaded(appOpenAd)
                listener.onAdLoadSuccess(appOpenAd)
                adListener?.onAdLoaded(AdType.AppOpenAd, AdSource.Admob, adId)
            }

            override fun onAdFailedToLoad(adError: n_2) {
                super.onAdFailedToLoad(adError)
                listener.onAdFailToLoad(adError)
                adListener?.onAdFailedToLoad(AdType.AppOpenAd, AdSource.Admob, adId, adError)
            }
        }

        // Preconditions: a non-null context, and a call from the main UI thread.
        l_2.j(context, "Context cannot be null.")
        l_2.e("#008 Must be called on the main UI thread.")
        sk_2.a(context)
        // When both flags are set, the load runs on a background executor instead
        if (cm_2.d.d() as Boolean) {
            val flag = sk_2.x9
            if (r.d.c.a(flag) as Boolean) {
                // Return here so the same request is not also sent inline below.
                z20.b.execute(b_2(context, adId, request, appOpenLoadCallback))
                return
            }
        }
        val requestData = request.a
        val adapterCreator = eu()
        try {
            val adSize = e4_2.p()
            val clientFactory = p_2.f.b
            // The second argument to d is false. If no manager comes back, no request is sent and
            // neither callback runs.
            val adManager = kc.g_2(clientFactory, context, adSize, adId, adapterCreator).d(context, false) as k0_2?
            if (adManager != null) {
                // The load callback is attached before the request goes out, so the result has
                // somewhere to go.
                adManager.X4(jg_2(appOpenLoadCallback, adId))
                adManager.H5(d4.a(context, requestData))
            }
        } catch (e: RemoteException) {
            // A RemoteException is only logged and never reaches the caller's listener.
            h30.i("#007 Could not call remote method.", e)
        }
    }

    override fun showAd(activity: Activity, onCompleted: ((AdDisplayStatus) -> Unit)?) {
        // With no loaded ad, nothing is loaded here. Failed is reported at once.
        state.ad?.let { ad ->
            ad.d(object : m_2() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Clearing the ad means a dismissed ad is never shown again, and the helper
                    // then counts no ad as available.
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Closed)
                    adListener?.onAdClosed(AdType.AppOpenAd, AdSource.Admob, ad.a())
                }

                override fun onAdFailedToShowFullScreenContent(adError: dc.a_2) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // A failed show also drops the ad, so the next attempt loads a fresh one.
                    state.ad = null
                    onCompleted?.invoke(AdDisplayStatus.Failed)
                    Log.e("", "onAdFailedToShowFullScreenContent() $adError")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // Opened leaves state.ad set, and it is cleared only on dismiss or failure.
                    onCompleted?.invoke(AdDisplayStatus.Opened)
                    adListener?.onAdOpened(AdType.AppOpenAd, AdSource.Admob, ad.a())
                }
            })
            // The paid-event handler and the content callback are both set before f(activity), so
            // no event from the show is missed.
            ad.e { adValue -> notifyPaidEvent(ad, adValue) }
            ad.f(activity)
        } ?: run { onCompleted?.invoke(AdDisplayStatus.Failed) }
    }

    private fun notifyPaidEvent(ad: a_2, adValue: i_2) {
        adListener?.onPaidEvent(AdType.AppOpenAd, AdSource.Admob, ad.a(), adValue)
    }
}
