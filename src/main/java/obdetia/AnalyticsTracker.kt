package obdetia

import android.content.Context
import app.analytics.AdjustCustomConfig
import app.analytics.AdjustLifecycleCallbacks
import app.analytics.FacebookConfig
import app.analytics.QonVersionConfig
import app.billing.AnalyticRequest
import app.billing.EventProvider
import app.billing.ServiceConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * The app's analytics: one tracker (EventProvider) per provider, created from the settings
 * setup() receives, either at once or lazily through initHandler when the first event arrives.
 * Events and screens go to every tracker that is ready and accepts them.
 */
object AnalyticsTracker {
    private const val TAG = "ObdeTia"

    /**
     * What setup() receives: the Qonversion key, the Adjust config and the providers to create.
     */
    class TrackerConfig(
        val qonVersionKey: String,
        val adjustConfig: AdjustCustomConfig,
        val providers: List<AnalyticsProvider>,
        val lifecycleCallback: (AdjustLifecycleCallbacks) -> Unit
    )

    val trackers: MutableList<EventProvider> = CopyOnWriteArrayList()

    /** Device and app metadata, handed to the trackers as user properties. */
    val deviceInfo: MutableMap<String, String> = ConcurrentHashMap()

    /** The advertising id, once InitCoroutine has read it. */
    @Volatile
    var userId: String? = null

    /** Reads Play purchase JSON, which holds more keys than the models name. */
    val json = Json { ignoreUnknownKeys = true }

    /** Starts the trackers when an event arrives before they exist; the app sets it. */
    @Volatile
    var initHandler: () -> Unit = {}

    /** The config the trackers were created with; null until initTrackers has run. */
    @Volatile
    var pendingConfig: TrackerConfig? = null

    @Volatile
    private var setupConfig: TrackerConfig? = null

    fun setup(
        context: Context,
        qonVersionKey: String,
        adjustConfig: AdjustCustomConfig,
        isInitTrackerOnLaunch: Boolean,
        providers: List<AnalyticsProvider>,
        lifecycleCallback: (AdjustLifecycleCallbacks) -> Unit
    ) {
        setupConfig = TrackerConfig(qonVersionKey, adjustConfig, providers, lifecycleCallback)
        if (isInitTrackerOnLaunch) {
            initTrackers(context)
        }
    }

    /**
     * Creates and sets up one tracker per provider, once. A tracker whose set-up throws stays in
     * the list but not ready. Adjust's session callbacks are registered with its tracker.
     */
    @Synchronized
    fun initTrackers(context: Context) {
        if (pendingConfig != null) return
        val config = setupConfig ?: return Timber.tag(TAG).e("initTrackers before setup")
        config.providers.forEach { provider ->
            val tracker = provider.createHandler(serviceConfig(provider, config))
            try {
                tracker.createAdapter(context)
                userId?.takeIf { it.isNotEmpty() }?.let { tracker.setUserId(it) }
                deviceInfo.forEach { (key, value) -> tracker.setUserProperty(key, value) }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "createAdapter of %s has error", provider)
            }
            trackers += tracker
        }
        if (AnalyticsProvider.ADJUST in config.providers) {
            config.lifecycleCallback(AdjustLifecycleCallbacks())
        }
        pendingConfig = config
    }

    private fun serviceConfig(provider: AnalyticsProvider, config: TrackerConfig): ServiceConfig? =
        when (provider) {
            AnalyticsProvider.FIREBASE -> null
            AnalyticsProvider.QON_VERSION -> QonVersionConfig(config.qonVersionKey)
            AnalyticsProvider.FACEBOOK -> FacebookConfig()
            AnalyticsProvider.ADJUST -> config.adjustConfig
        }

    /**
     * The start-up look-ups are done: the ready trackers get the device info as user properties.
     */
    fun onInitComplete() {
        trackers.filter { it.isReady() }.forEach { tracker ->
            deviceInfo.forEach { (key, value) -> tracker.setUserProperty(key, value) }
        }
    }

    /**
     * New Adjust event tokens (event name to token) from remote config.
     */
    fun updateAdjustParams(params: Map<String, String>) {
        val config = setupConfig ?: return Timber.tag(TAG).e("updateAdjustParams before setup")
        config.adjustConfig.parameters = params
    }

    /**
     * An event that arrives before the trackers exist starts them through initHandler; only the
     * trackers ready by then get it. Each tracker has its own try, so one failure does not stop
     * the others.
     */
    fun trackEvent(analyticRequest: AnalyticRequest) {
        if (pendingConfig == null) {
            initHandler.invoke()
        }
        trackers.forEach { tracker ->
            try {
                if (tracker.isReady() && tracker.shouldTrack(analyticRequest)) {
                    tracker.trackEvent(analyticRequest)
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
            }
        }
    }

    /**
     * A screen is tracked as a screen_view event with its name and class.
     */
    fun logScreen(screenName: String, screenClass: String) {
        trackEvent(AnalyticRequest("screen_view", linkedMapOf("screen_name" to screenName, "screen_class" to screenClass)))
    }
}
