/*
 * Loads native ads for one ad unit, keeping the most recently delivered NativeAd and a StateFlow
 * that turns true on a successful load and false on a failure. The AdLoader is built once in init
 * and reused by every loadAd call. Its listener forwards each lifecycle event, tagged as a native
 * AdMob ad with this unit id, to the optional AdmobAdListener. A load that fails with a network
 * error schedules another loadAd on the main thread five seconds later, and does so again on each
 * further network failure.
 */
package co.garrebex.mladkit.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import java.util.concurrent.TimeUnit

class CNativeAd(context: Context, val adUnitId: String, private val admobAdListener: AdmobAdListener?) {
    private val adLoader: AdLoader
    /**
     * Null until the first ad is delivered, and replaced by each later delivery.
     */
    val ad
        get() = nativeAd
    private var nativeAd: NativeAd? = null
    private val _isAdReady = MutableStateFlow(false)
    val isAdReadyFlow: StateFlow<Boolean>
        get() = _isAdReady

    init {
        adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener {
                    admobAdListener?.onPaidEvent(AdType.NativeAd, AdSource.Admob, adUnitId, it)
                }
                // Overwrites the previous reference, so ad always returns the newest delivery.
                this.nativeAd = ad
            }
            .withAdListener(
                adListener(adUnitId) {
                    loadAd()
                }
            )
            .withNativeAdOptions(
                com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setAdChoicesPlacement(
                    com.google.android.gms.ads.nativead.NativeAdOptions.ADCHOICES_TOP_RIGHT
                ).build()
            )
            .build()
    }

    /**
     * Each call sends a fresh default request, and the result arrives only through the callbacks
     * set in init.
     */
    fun loadAd() {
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * onAdFailRetry runs only for network errors, five seconds after the failure; every other
     * event just updates state or forwards to the listener.
     */
    private fun adListener(
        adId: String,
        onAdFailRetry: () -> Unit,
    ): AdListener {
        return object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                admobAdListener?.onAdClicked(AdType.NativeAd, AdSource.Admob, adId)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                admobAdListener?.onAdClosed(AdType.NativeAd, AdSource.Admob, adId)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                // Observers see false after any failure, even when a retry is pending.
                _isAdReady.update { false }
                Log.e(
                    "",
                    "NativeAd to load fail $error"
                )
                // Retry after a network error
                if (error.code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    // Posts through a main-looper Handler so the retry runs on the main thread;
                    // for example, a failure at t=0 calls loadAd at t=5000 ms.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            onAdFailRetry()
                        },
                        TimeUnit.SECONDS.toMillis(5)
                    )
                }
                admobAdListener?.onAdFailedToLoad(AdType.NativeAd, AdSource.Admob, adId, error)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                admobAdListener?.onAdImpression(AdType.NativeAd, AdSource.Admob, adId)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // Set here rather than in forNativeAd, so readiness follows the loader's success
                // callback.
                _isAdReady.update { true }
                Log.i("QQQQ", "NativeAd onAdLoaded")
                admobAdListener?.onAdLoaded(AdType.NativeAd, AdSource.Admob, adId)
            }

            override fun onAdOpened() {
                super.onAdOpened()
                admobAdListener?.onAdOpened(AdType.NativeAd, AdSource.Admob, adId)
            }
        }
    }
}
