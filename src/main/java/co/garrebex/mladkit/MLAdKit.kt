/*
 * Central ad facade, built as a singleton: it sets up the mobile ads SDK and the mediation
 * adapters, then builds one PopupAdHelper each for first-launch app open, resume app open,
 * interstitial and rewarded ads. It routes every preload and show call to those helpers, using the
 * last activity given to updateActivity. One shared listener gets every ad event and passes it on
 * to the tracking listener. Call init first and wait for it to complete, then updateActivity, then
 * the preload and show calls. Resume app open ads only appear after registerBackgroundAppOpenAd,
 * and clicking an ad suppresses the next one.
 */
package co.garrebex.mladkit

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import co.garrebex.mladkit.loader.InterstitialAdLoader
import co.garrebex.mladkit.loader.OpenAdLoader
import co.garrebex.mladkit.loader.PopupAdHelper
import co.garrebex.mladkit.loader.RewardedAdLoader
import co.garrebex.mladkit.manager.BannerAdManager
import co.garrebex.mladkit.manager.NativeAdManager
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.AppOpenAdState
import co.garrebex.mladkit_core.listener.TrackingAdListener
import co.garrebex.mladkit_core.model.AdConfig
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdRewardedItem
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import co.garrebex.mladkit_core.model.LoadAdRequest
import co.garrebex.mladkit_core.model.MLAdKitInterface
import co.garrebex.mladkit_core.model.MLAdMediation

import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

/**
 * Acts as a process lifecycle observer only once registerBackgroundAppOpenAd has added it.
 */
object MLAdKit : MLAdKitInterface, LifecycleEventObserver {
    /**
     * Shared by the banner and native managers and by all four loaders, so every ad event passes
     * through here; each override calls super first, then reports to the tracking listener if init
     * supplied one.
     */
    private val admobAdListener = object : AdmobAdListener() {
        override fun onAdLoaded(adType: AdType, adSource: AdSource, adUnitId: String) {
            super.onAdLoaded(adType, adSource, adUnitId)
            trackingAdListener?.trackingEventAd(adType.eventAdRequest, adType, adSource, adUnitId)
        }

        override fun onAdOpened(adType: AdType, adSource: AdSource, adUnitId: String) {
            super.onAdOpened(adType, adSource, adUnitId)
            trackingAdListener?.trackingEventAd(adType.eventAdImpression, adType, adSource, adUnitId)
        }

        override fun onAdClicked(adType: AdType, adSource: AdSource, adUnitId: String) {
            super.onAdClicked(adType, adSource, adUnitId)
            // Makes the next ON_START skip the resume app open ad, since leaving the app through a
            // clicked ad would otherwise trigger one on return.
            isPreventShowAppOpenAd = true
            trackingAdListener?.trackingEventAd(adType.eventAdClick, adType, adSource, adUnitId)
        }

        override fun onPaidEvent(
            adType: AdType,
            adSource: AdSource,
            adUnitId: String,
            adValue: AdValue
        ) {
            super.onPaidEvent(adType, adSource, adUnitId, adValue)
            // Revenue is converted from micros: a valueMicros of 1,500,000 is reported as 1.5 in
            // the given currency code. The source passed here is always AdSource.Admob, whatever
            // adSource arrived.
            trackingAdListener?.onAdRevenue(
                adType,
                AdSource.Admob, adUnitId, adValue.valueMicros * 1.0 / 1000000,
                adValue.currencyCode
            )
            trackingAdListener?.trackingEventAd(adType.eventAdRevenue, adType, adSource, adUnitId)
        }
    }
    /**
     * Replaced as a whole on each init; adapters get init, updateActivity and lifecycle events in
     * list order.
     */
    private val mediations = mutableListOf<MLAdMediation>()
    /**
     * Held weakly so a destroyed activity can be collected; every show path reads it and treats a
     * cleared reference as failure or a no-op.
     */
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * Set by an ad click or by preventShowAppOpenAd, and cleared on the next ON_START, so it
     * suppresses at most one resume app open ad.
     */
    private var isPreventShowAppOpenAd = false
    private var adConfig: AdConfig? = null
    /**
     * These four helpers stay null until completeInit runs, so preload calls made before then do
     * nothing.
     */
    private var popupAdHelperFirstAppOpenAd: PopupAdHelper? = null
    private var popupAdHelperAppOpenAd: PopupAdHelper? = null
    private var popupAdHelperInterstitialAd: PopupAdHelper? = null
    private var popupAdHelperRewardedAd: PopupAdHelper? = null
    private var trackingAdListener: TrackingAdListener? = null
    const val appOpenTestAdUnitId = "ca-app-pub-3940256099942544/9257395921"
    const val bannerTestAdUnitId = "ca-app-pub-3940256099942544/6300978111"
    const val nativeTestAdUnitId = "ca-app-pub-3940256099942544/2247696110"
    const val interstitialTestAdUnitId = "ca-app-pub-3940256099942544/1033173712"
    const val rewardedTestAdUnitId = "ca-app-pub-3940256099942544/5224354917"

    override fun init(
        context: Context,
        adConfig: AdConfig,
        trackingAdListener: TrackingAdListener?, mediations: List<MLAdMediation>, isTestMode: Boolean,
        onCompleted: (isSuccessInitialize: Boolean) -> Unit
    ) {
        // Any throw during setup is logged and reported as false; success is only reported from
        // the SDK initialization callback through completeInit.
        try {
            this.adConfig = adConfig
            this.trackingAdListener = trackingAdListener
            // The banner and native managers are set up before the SDK finishes initializing, and
            // they share the same listener. Banner refresh uses adConfig.refreshRateSec.
            BannerAdManager.init(admobAdListener, adConfig.refreshRateSec)
            NativeAdManager.init(admobAdListener)
            this.mediations.clear()
            this.mediations.addAll(mediations)
            this.mediations.forEach { value -> value.init(context) }
            MobileAds.initialize(context) { completeInit(adConfig, context, onCompleted, it) }
        } catch (e: Throwable) {
            Log.e("MLAdKit", "init() ${e.message}", e)
            onCompleted(false)
        }
    }

    /**
     * Runs from the SDK initialization callback. Adapter states are only logged, so an adapter
     * that failed still leads to onCompleted(true).
     */
    private fun completeInit(
        adConfig: AdConfig,
        context: Context,
        onCompleted: (Boolean) -> Unit,
        adapterStatusMap: InitializationStatus
    ) {
        Log.i(
            "MLAdKit",
            "init() adapterStatusMap:${adapterStatusMap.adapterStatusMap}"
        )
        // Keep the current request configuration, only replacing the test device ids
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder()
                .setTestDeviceIds(adConfig.testDeviceIds)
                .build()
        )
        // The first-launch and resume app open helpers use separate unit id lists and separate
        // loaders.
        this.popupAdHelperFirstAppOpenAd =
            PopupAdHelper(
                adConfig.firstAppOpenAdUnitIds,
                loader = OpenAdLoader(context, listener = admobAdListener)
            )
        this.popupAdHelperAppOpenAd =
            PopupAdHelper(
                adConfig.appOpenAdUnitIds,
                loader = OpenAdLoader(
                    context, listener = admobAdListener
                )
            )
        this.popupAdHelperInterstitialAd =
            PopupAdHelper(
                adConfig.interstitialAdUnitIds,
                loader = InterstitialAdLoader(context, listener = admobAdListener)
            )
        this.popupAdHelperRewardedAd =
            PopupAdHelper(
                adConfig.rewardedAdUnitIds,
                loader = RewardedAdLoader(context, listener = admobAdListener)
            )
        onCompleted.invoke(true)
    }

    /**
     * Must be called with the foreground activity before any show call; mediation adapters receive
     * the same activity.
     */
    override fun updateActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
        mediations.forEach { value -> value.updateActivity(activity) }
    }

    /**
     * Leaves out the first-launch app open helper, which only preloadAds(LoadAdRequest) and
     * preloadFirstAppOpenAd load.
     */
    override fun preloadAds() {
        popupAdHelperInterstitialAd?.loadAd()
        popupAdHelperAppOpenAd?.loadAd()
        popupAdHelperRewardedAd?.loadAd()
    }

    override fun preloadAds(loadAdRequest: LoadAdRequest) {
        if (loadAdRequest.preloadBanner) {
            // Banner and native parameters are required whenever their flag is set; a missing one
            // throws NullPointerException here.
            val bannerParams = loadAdRequest.bannerParams!!
            BannerAdManager.preloadBannerAds(
                bannerParams.context,
                bannerParams.adUnitIds,
                bannerParams.backgroundColor,
                bannerParams.hasOrientation
            )
        }
        if (loadAdRequest.preloadNative) {
            val nativeParams = loadAdRequest.nativeParams!!
            NativeAdManager.preloadNative(
                context = nativeParams.context,
                adUnitIds = nativeParams.adUnitIds
            )
        }
        // preloadAppOpen maps to the first-launch helper and preloadAppResume to the resume
        // helper.
        if (loadAdRequest.preloadAppOpen) {
            popupAdHelperFirstAppOpenAd?.loadAd(true)
        }

        if (loadAdRequest.preloadAppResume) {
            popupAdHelperAppOpenAd?.loadAd()
        }
        if (loadAdRequest.preloadInterstitial) {
            popupAdHelperInterstitialAd?.loadAd()
        }
        if (loadAdRequest.preloadReward) {
            popupAdHelperRewardedAd?.loadAd()
        }

    }

    override fun preloadFirstAppOpenAd() {
        popupAdHelperFirstAppOpenAd?.loadAd(true)
    }

    override fun preventShowAppOpenAd() {
        isPreventShowAppOpenAd = true
    }

    /**
     * Adds this object as a process-wide lifecycle observer, which then drives onStateChanged on
     * foreground and background changes.
     */
    override fun registerBackgroundAppOpenAd() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun unregisterBackgroundAppOpenAd() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /**
     * Both overloads show only the first-launch app open ad; this one passes its timeout through
     * to the helper.
     */
    override suspend fun forceShowFirstAppOpenAd(
        timeout: Long,
        onCompleted: ((AdDisplayStatus) -> Unit)?
    ) {
        val activity = currentActivity?.get()
        if (activity == null || popupAdHelperFirstAppOpenAd == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else popupAdHelperFirstAppOpenAd?.showAd(timeout, activity, onCompleted)

    }

    override suspend fun forceShowFirstAppOpenAd(onCompleted: ((AdDisplayStatus) -> Unit)?) {
        val activity = currentActivity?.get()
        if (activity == null || popupAdHelperFirstAppOpenAd == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else popupAdHelperFirstAppOpenAd?.showAd(activity, onCompleted)
    }

    /**
     * Starts a load before showing, unlike showInterstitialAd, and does not start another load
     * after the ad finishes.
     */
    override suspend fun forceShowInterstitialAd(onCompleted: ((AdDisplayStatus) -> Unit)?) {
        popupAdHelperInterstitialAd?.loadAd(true)
        val activity = currentActivity?.get()
        if (activity == null || popupAdHelperInterstitialAd == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else popupAdHelperInterstitialAd?.showAd(activity) {
            onCompleted?.invoke(it)
        }
    }

    override suspend fun forceShowRewardedAd(
        onCompleted: ((AdDisplayStatus) -> Unit),
        onRewarded: (AdRewardedItem) -> Unit
    ) {
        popupAdHelperRewardedAd?.loadAd(true)
        val activity = currentActivity?.get()
        if (activity == null || popupAdHelperRewardedAd == null) {
            onCompleted.invoke(AdDisplayStatus.Failed)
        } else {
            (popupAdHelperRewardedAd?.adLoader as RewardedAdLoader?)?.onReward = {
                onRewarded.invoke(it)
            }
            popupAdHelperRewardedAd?.showAd(activity) {
                onCompleted.invoke(it)
            }
        }
    }

    override suspend fun showInterstitialAd(onCompleted: ((AdDisplayStatus) -> Unit)?) {
        val activity = currentActivity?.get()
        if (activity == null || popupAdHelperInterstitialAd == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else {
            // After Closed or Failed a new load is started, so a fresh ad is requested for the
            // next call.
            popupAdHelperInterstitialAd?.showAd(activity) {
                onCompleted?.invoke(it)
                if (it == AdDisplayStatus.Closed || it == AdDisplayStatus.Failed) {
                    popupAdHelperInterstitialAd?.loadAd()
                }
            }
        }
    }

    override suspend fun showRewardedAd(
        onCompleted: ((AdDisplayStatus) -> Unit),
        onRewarded: (AdRewardedItem) -> Unit
    ) {
        val activity = currentActivity?.get()
        // The loader is cast without a null-safe check because completeInit always builds this
        // helper with a RewardedAdLoader.
        if (popupAdHelperRewardedAd != null) {
            (popupAdHelperRewardedAd?.adLoader as RewardedAdLoader).onReward = {
                onRewarded.invoke(it)
            }
            if (activity != null) {
                // Launched in the process lifecycle scope, so this call returns before the ad
                // shows and onCompleted arrives later.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    popupAdHelperRewardedAd?.showAd(activity) {
                        onCompleted.invoke(it)
                        if (it == AdDisplayStatus.Closed || it == AdDisplayStatus.Failed) {
                            popupAdHelperRewardedAd?.loadAd()
                        }
                    }
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Mediation adapters see every event, but only ON_START and ON_STOP go further here, and
        // nothing more happens without a live activity.
        mediations.forEach { value -> value.onStateChanged(source, event) }
        if (event != Lifecycle.Event.ON_START && event != Lifecycle.Event.ON_STOP) return
        val activity = currentActivity?.get() ?: return
        val popupAdHelperAppOpenAd = popupAdHelperAppOpenAd
        // The cast expects the resume loader's state to be an AppOpenAdState; if the helper is
        // null, openAdState is null and neither branch acts.
        val openAdState = (popupAdHelperAppOpenAd?.adLoader?.adState as AppOpenAdState?)
        Log.i("MLAdKit", "onStateChanged $event")
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                // Example: pressing home gives ON_STOP, which sets the flag; coming back gives
                // ON_START, which sees the flag and shows the ad unless it was suppressed.
                openAdState?.isAppFromBackground = true
            }

            Lifecycle.Event.ON_START -> {
                // Returning from background shows the app open ad unless it was suppressed
                if (openAdState?.isAppFromBackground == true) {
                    if (!isPreventShowAppOpenAd) {
                        // The flag is cleared only when an ad is scheduled, so a suppressed return
                        // leaves it set.
                        openAdState.isAppFromBackground = false
                        // Posted 200 ms later on the main looper rather than shown inside the
                        // ON_START callback itself.
                        Handler(Looper.getMainLooper()).postDelayed({
                            showAppOpenAds(activity)
                        }, 200)
                    }
                }
                // Cleared on every ON_START, whether or not an ad was due, so suppression never
                // carries past one return.
                isPreventShowAppOpenAd = false
            }

            else -> {}
        }
    }

    /**
     * Opens the SDK ad inspector on the current activity; without one it does nothing, and the
     * result is only logged.
     */
    override fun showTestMode() {
        val activity = currentActivity?.get() ?: return
        val context: Context = activity
        MobileAds.openAdInspector(context) { logTestModeResult(it) }
    }

    private fun logTestModeResult(error: AdInspectorError?) {
        Log.i("MLAdKit", "showTestMode() ${error?.message}")
    }

    private fun showAppOpenAds(activity: Activity) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            popupAdHelperAppOpenAd?.showAd(activity) {
                // Closed or Failed starts a reload of the resume helper, so the next return from
                // background has a new request under way.
                if (it == AdDisplayStatus.Closed || it == AdDisplayStatus.Failed) {
                    popupAdHelperAppOpenAd?.loadAd()
                }
            }
        }
    }
}
