/*
 * Runs the app's startup sequence: Firebase, remote config, analytics trackers, the store kit, and
 * then the ad kit, either directly or after a consent form depending on a remote flag. init is the
 * single entry point and reports back through onReady or onFailure. Background work runs on one
 * shared IO scope, and ad kit calls and onReady are moved to the main dispatcher. The
 * wasInitialized flag is set once the ad kit path completes, so later init calls skip straight to
 * onReady.
 */
package co.garrebex.remote.sony.data.global

import android.app.Application
import android.content.Context
import app.analytics.AdjustCustomConfig
import app.billing.AnalyticRequest
import app.billing.PurchaseInfo
import co.garrebex.mladkit.MLAdKit
import co.garrebex.mladkit_core.listener.TrackingAdListener
import co.garrebex.mladkit_core.model.AdConfig
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import co.garrebex.mladkit_core.utils.UserMessageManager
import co.garrebex.remote.sony.config.AppEnvConfig
import co.garrebex.remote.sony.data.adjust.asToMap
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.di.service.SharePreferenceInterface
import firebase.FirebaseStarter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import obdetia.AnalyticsProvider
import obdetia.AnalyticsTracker
import obdetia.InitCoroutine
import unnamed.findActivity

class AppInitializer(
    private val storekitManager: StorekitManager,
    private val localStorage: SharePreferenceInterface
) {
    /**
     * Set to true only after the ad kit reports done and onReady has run; until then every init
     * call reruns the whole sequence.
     */
    private var wasInitialized = false

    /**
     * Jobs launched here are not tied to the init call and can finish after init has returned.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {
        private const val TAG = "AppInitializer"
    }

    /**
     * Trackers are not started at launch (isInitTrackerOnLaunch = false); initHandler starts them
     * later, when they are first needed.
     */
    private suspend fun initAnalysis(context: Context) {
        val keyQonVersion = AppEnvConfig.qonVersionApiKey
        val keyAdjust = AppEnvConfig.adjustToken
        // These tokens come from remote config, which init sets up before calling this method.
        val mapAdjustToken = RemoteConfigService.getAdjustTokens().asToMap()
        val configAdjust = AdjustCustomConfig(
            keyAdjust,
            mapAdjustToken
        )
        val trackerType = arrayListOf(
            AnalyticsProvider.FIREBASE,
            AnalyticsProvider.FACEBOOK,
            AnalyticsProvider.ADJUST,
            AnalyticsProvider.QON_VERSION
        )
        // Lazily initializes the trackers when an event arrives before they are ready
        AnalyticsTracker.initHandler = {
            scope.launch {
                AnalyticsTracker.initTrackers(context)
            }
        }
        // InitCoroutine(...) is the block argument, so its setup runs on the IO dispatcher and
        // this method suspends until it returns.
        withContext(
            Dispatchers.IO,
            InitCoroutine(
                isDebug = true,
                context,
                keyQonVersion,
                configAdjust,
                isInitTrackerOnLaunch = false,
                trackerType,
                onRegisterLifeCycle = {
                    (context.applicationContext as Application)
                        .registerActivityLifecycleCallbacks(it)
                },
                null
            )
        )
    }

    /**
     * Ads are set up only after the consent form succeeds; on failure the error map is tracked and
     * neither initAdsKit nor onReady is called from here.
     */
    private fun initAdKitWithConsent(context: Context, onReady: () -> Unit) {
        Logger.tag(TAG).debug("init MLAdKit -> Start")
        UserMessageManager.requestConsentForm(
            activity = context.findActivity(),
            onSuccess = {
                AnalyticsTracker.trackEvent(
                    AnalyticRequest("consent_ad",linkedMapOf("isSuccess" to true))
                )
                initAdsKit(context) { onReady.invoke() }
            },
            onFailure = {
                AnalyticsTracker.trackEvent(
                    AnalyticRequest("consent_ad_error", it.toMutableMap())
                )
            }
        )
    }

    private fun initAdsKit(context: Context, onReady: () -> Unit) {
        val bannerIdListTest = arrayListOf(
            "cbdb63fa-fde0-4fa1-a050-3574115b456d",
            "76523C3822512C87AC5938BA8036B8B8",
            "0C0CBB0BED24FF02C85A09D770D7AF86",
            "02E7C586A0542230A8BBAA47F3B2D806"
        )
        // nativeAdId and interstitialOnLoadId both take the open-ad id from AppEnvConfig.
        val adConfig = AdConfig(
            nativeAdId = AppEnvConfig.openAdIdAdmob,
            bannerAdId = AppEnvConfig.bannerAdIdAdmob,
            interstitialOnLoadId = AppEnvConfig.openAdIdAdmob,
            interstitialExitId = AppEnvConfig.interstitialAdIdAdmob,
            listDeviceIdTest = bannerIdListTest
        )
        MLAdKit.init(
            context,
            adConfig,
            object : TrackingAdListener() {
                // Passes each paid-ad revenue event to every tracker that reports ready, after the
                // base class has handled it.
                override fun onAdRevenue(
                    adType: AdType,
                    adSource: AdSource,
                    adUnitId: String,
                    price: Double,
                    currencyCode: String,
                    network: String?,
                    adsFormat: String?,
                    precisionType: String?
                ) {
                    super.onAdRevenue(
                        adType,
                        adSource,
                        adUnitId,
                        price,
                        currencyCode,
                        network,
                        adsFormat,
                        precisionType
                    )
                    val productInfo = PurchaseInfo(
                        adSource.source,
                        price,
                        currencyCode,
                        adUnitId,
                        network,
                        adsFormat
                    )
                    // A null pendingConfig starts the trackers. That start is launched
                    // asynchronously, so trackers that are not ready yet do not receive this
                    // event.
                    if (AnalyticsTracker.pendingConfig == null) {
                        AnalyticsTracker.initHandler.invoke()
                    }
                    AnalyticsTracker.trackers.forEach {
                        // The try/catch is per tracker, so one tracker that throws does not stop
                        // the others from getting the revenue.
                        try {
                            if (it.isReady()) {
                                Logger.tag("ObdeTia")
                                    .info("trackingAdRevenue: ${productInfo.price} - ${productInfo.source}")
                                it.onProductInfo(productInfo)
                            }
                        }catch (e : Exception){
                            Logger.tag("ObdeTia").error(e)
                        }
                    }
                }

                override fun trackingEventAd(event: String, adType: AdType, adSource: AdSource, adUnitId: String) {
                    super.trackingEventAd(event, adType, adSource, adUnitId)
                    // Re-emits the ad event under its own name, with the ad source and type as
                    // parameters.
                    AnalyticsTracker.trackEvent(
                        AnalyticRequest(event,
                            linkedMapOf("source" to adSource.source,
                                "type" to adType.value
                            ))
                    )
                }
            }
        ) {
            // Runs once the ad kit reports that its initialization is done.
            Logger.tag(TAG).debug("init MLAdKit -> Done")
            scope.launch(Dispatchers.IO){
                // Premium users skip app-open registration and preloading, but they still reach
                // onReady below.
                if (!localStorage.isPremium){
                    withContext(Dispatchers.Main){
                        MLAdKit.registerBackgroundAppOpenAd()
                        MLAdKit.preloadFirstAppOpenAd()
                        MLAdKit.preloadAds()
                    }
                }
                // This child launch starts after the premium block above has returned, so
                // preloading has begun before onReady runs.
                launch(Dispatchers.Main) {
                    Logger.tag(TAG).debug("init MLAdKit -> onReady")
                    onReady.invoke()
                    wasInitialized = true
                }
            }
        }
    }

    private fun initFirebase(context: Context) {
        Logger.tag(TAG).debug("init Firebase -> Start")
        FirebaseStarter.initialize(context)
        Logger.tag(TAG).debug("init Firebase -> Done")
    }

    private suspend fun initRemoteConfig() {
        Logger.tag(TAG).debug("init RemoteConfig -> Start")
        withContext(Dispatchers.IO) {
            // On a failed first fetch, reInit is tried once. If it succeeds, products are queried
            // again and the Adjust params are refreshed; init refreshes them anyway after
            // initAnalysis.
            RemoteConfigService.init { success ->
                scope.launch{
                    if (!success){
                        RemoteConfigService.reInit { reSuccess ->
                            if (reSuccess){
                                storekitManager.queryProducts()
                                AnalyticsTracker.updateAdjustParams(
                                    RemoteConfigService.getAdjustTokens().asToMap()
                                )
                            }
                        }
                    }
                }
            }
        }

        Logger.tag(TAG).debug("init RemoteConfig -> Done")
    }

    private suspend fun initStoreKit() {
        storekitManager.init()
    }

    /**
     * Steps run in this order because analytics reads remote config tokens, and the ad path reads
     * remote config and premium state.
     */
    suspend fun init(context: Context, onReady: () -> Unit, onFailure: (e: Exception) -> Unit) {
        // After a completed run, further calls only invoke onReady.
        if (wasInitialized) {
            onReady.invoke()
            return
        }
        // Exceptions thrown directly by these steps go to onFailure. Failures inside SDK callbacks
        // or launched jobs are not caught here.
        try {
            initFirebase(context)
            initRemoteConfig()
            initAnalysis(context)
            AnalyticsTracker.updateAdjustParams(
                RemoteConfigService.getAdjustTokens().asToMap()
            )
            initStoreKit()
            // A remote flag decides whether the consent form is shown before the ads are set up.
            if (RemoteConfigService.enableAdConsent()){
                initAdKitWithConsent(context) {
                    wasInitialized = true
                    scope.launch(Dispatchers.Main){
                        if (!localStorage.isPremium){
                            // Non-premium users are shown the first app-open ad. onReady fires
                            // only on the Failed or Closed status, so it waits until the ad ends
                            // or fails; any other status is ignored.
                            MLAdKit.forceShowFirstAppOpenAd(
                                20000
                            ){
                                when(it){
                                    AdDisplayStatus.Failed,
                                    AdDisplayStatus.Closed -> {
                                        onReady.invoke()
                                    }else -> {}
                                }
                            }
                        }else{
                            onReady.invoke()
                        }
                    }
                }
            } else {
                // Without consent, onReady is handed straight to initAdsKit and runs from its done
                // callback.
                initAdsKit(context, onReady)
            }
        } catch (e: Exception) {
            Logger.tag(TAG).error(e)
            onFailure.invoke(e)
        }
    }
}
