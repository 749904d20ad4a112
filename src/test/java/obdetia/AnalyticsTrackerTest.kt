/*
 * Checks how AnalyticsTracker starts its providers and routes events, screens, purchases and ad
 * revenue to them. Before each test the setup resets Firebase, Adjust and the tracker's global
 * state, runs InitCoroutine on the IO dispatcher with trackers not started at launch, and loads
 * the Adjust event tokens; initHandler is set so the first event calls initTrackers. Tests then
 * read back what Firebase, Adjust and Qonversion recorded. Tests that call initTrackers themselves
 * skip the start on first event.
 */
package obdetia

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.AdjustCustomConfig
import app.billing.AnalyticRequest
import app.billing.PurchaseInfo
import app.billing.PurchaseRequest
import com.adjust.sdk.Adjust
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTrackerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Collects the callbacks InitCoroutine hands to onRegisterLifeCycle, so their number can be
     * checked.
     */
    private val registered = mutableListOf<Application.ActivityLifecycleCallbacks>()
    /**
     * Looked up on each use rather than kept.
     */
    private val firebase get() = FirebaseAnalytics.getInstance(context)

    /** As AppInitializer starts analytics: trackers are created by the first event. */
    @Before
    fun startAsTheAppDoes() = runBlocking {
        // Clears earlier Firebase apps so initializeApp can create the default app again in each
        // test.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        Adjust.reset()
        // The tracker's state is global, so it is emptied before each test: no trackers and no
        // pending config.
        AnalyticsTracker.trackers.clear()
        AnalyticsTracker.pendingConfig = null
        AnalyticsTracker.initHandler = { AnalyticsTracker.initTrackers(context) }
        // The tracker list keeps this order: Firebase, Facebook, Adjust, Qonversion, as the
        // readiness check below relies on.
        val providers = arrayListOf(AnalyticsProvider.FIREBASE, AnalyticsProvider.FACEBOOK, AnalyticsProvider.ADJUST, AnalyticsProvider.QON_VERSION)
        // isInitTrackerOnLaunch = false leaves the trackers uncreated, which is why the first test
        // sees an empty list.
        withContext(
            Dispatchers.IO,
            InitCoroutine(
                isDebug = true,
                context,
                "qon-key",
                AdjustCustomConfig("adjust-app", mapOf()),
                isInitTrackerOnLaunch = false,
                providers,
                onRegisterLifeCycle = { registered += it },
                null
            )
        )
        // Maps event names to Adjust tokens; an event with no token here is not sent to Adjust.
        AnalyticsTracker.updateAdjustParams(mapOf("consent_ad" to "tok-consent", "purchase_success_onetime" to "tok-onetime"))
    }

    @Test
    fun theFirstEventStartsTheProvidersAndReachesThemWithTheUserId() {
        assertTrue(AnalyticsTracker.trackers.isEmpty())

        // This first event runs initHandler, which creates the trackers before the event is sent.
        AnalyticsTracker.trackEvent(AnalyticRequest("consent_ad", linkedMapOf("isSuccess" to true)))

        // Firebase, Facebook (its SDK has no app id here, so it stays off), Adjust, Qonversion
        assertEquals(listOf(true, false, true, true), AnalyticsTracker.trackers.map { it.isReady() })
        // Exactly one Firebase event, carrying the event's boolean parameter.
        val logged = firebase.loggedEvents.single()
        assertEquals("consent_ad", logged.name)
        assertTrue(logged.params.getBoolean("isSuccess"))
        val event = Adjust.getTrackedEvents().single()
        assertEquals("tok-consent", event.eventToken)
        // Adjust gets the event's parameter as a partner parameter, turned into the string "true".
        assertEquals("true", event.partnerParameters["isSuccess"])
        assertEquals("adjust-app", Adjust.getConfig().appToken)
        // Exactly one callback was handed to onRegisterLifeCycle.
        assertEquals(1, registered.size)

        // One user ID is set both as the Firebase user ID and as Qonversion's advertising-ID
        // property.
        val userId = AnalyticsTracker.userId
        assertNotNull(userId)
        assertEquals(userId, firebase.userId)
        assertEquals(userId, Qonversion.shared.userProperties[QUserPropertyKey.AdvertisingId])
        assertEquals("qon-key", Qonversion.shared.config.projectKey)
    }

    @Test
    fun aScreenIsLoggedAsAScreenView() {
        // The screen name and class are both "SETTING".
        AnalyticsTracker.logScreen("SETTING", "SETTING")

        val logged = firebase.loggedEvents.single()
        // Logged as Firebase's screen_view event with the name under screen_name.
        assertEquals("screen_view", logged.name)
        assertEquals("SETTING", logged.params.getString("screen_name"))
    }

    @Test
    fun purchasesReachAdjustAndQonversion() {
        // Trackers are started directly, without waiting for a first event.
        AnalyticsTracker.initTrackers(context)
        val json = """{"orderId":"GPA.1","packageName":"p","productId":"sony.remote.control.cast.sb.monthly",""" +
            """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token-1","acknowledged":true}"""
        // Both requests carry the same purchase JSON; the last argument is true for the monthly
        // plan and false for the lifetime one.
        val subscription = PurchaseRequest("sig", json, 4.99, "USD", "$4.99", "sony.remote.control.cast.sb.monthly", true)
        val oneTime = PurchaseRequest("sig", json, 49.99, "USD", "$49.99", "sony.remote.control.cast.consumable.non.lifetime", false)

        // As AnalyticHelper sends a purchase: to every ready tracker
        listOf(subscription, oneTime).forEach { request ->
            AnalyticsTracker.trackers.filter { it.isReady() }.forEach { it.sendPurchase(request) }
        }

        // Only the monthly purchase becomes an Adjust subscription; its sku, order ID, token and
        // time come from the JSON.
        val tracked = Adjust.getTrackedSubscriptions().single()
        // The price is in micros: 4.99 × 1,000,000 = 4,990,000.
        assertEquals(4_990_000L, tracked.price)
        assertEquals("sony.remote.control.cast.sb.monthly", tracked.sku)
        assertEquals("GPA.1", tracked.orderId)
        assertEquals("token-1", tracked.purchaseToken)
        assertEquals(1700000000000L, tracked.purchaseTime)
        // The subscription is also logged to Firebase as adjust_track_subscription.
        assertTrue(firebase.loggedEvents.any { it.name == "adjust_track_subscription" })
        // The one-time purchase becomes an Adjust event with the purchase_success_onetime token
        // and revenue 49.99.
        val revenue = Adjust.getTrackedEvents().single()
        assertEquals("tok-onetime", revenue.eventToken)
        assertEquals(49.99, revenue.revenue!!, 0.0)
        // Qonversion synced both purchases.
        assertEquals(2, Qonversion.shared.syncedPurchases)
    }

    @Test
    fun adRevenueReachesFirebaseAndAdjust() {
        AnalyticsTracker.initTrackers(context)
        // "admob_sdk" is the source, 0.0015 the revenue in USD and "network-1" the ad network.
        val info = PurchaseInfo("admob_sdk", 0.0015, "USD", "unit-1", "network-1", "banner")

        // As AppInitializer hands on ad revenue: to every ready tracker
        AnalyticsTracker.trackers.filter { it.isReady() }.forEach { it.onProductInfo(info) }

        // Firebase logs one event named after the source, with the revenue as its value.
        val logged = firebase.loggedEvents.single()
        assertEquals("admob_sdk", logged.name)
        assertEquals(0.0015, logged.params.getDouble(FirebaseAnalytics.Param.VALUE), 0.0)
        // Adjust records one ad revenue with the same source, revenue and network.
        val adRevenue = Adjust.getTrackedAdRevenues().single()
        assertEquals("admob_sdk", adRevenue.source)
        assertEquals(0.0015, adRevenue.revenue!!, 0.0)
        assertEquals("network-1", adRevenue.adRevenueNetwork)
    }

    @Test
    fun eventNameRules() {
        // forty is exactly 40 characters and forty + "e" is 41: Firebase takes the first, rejects
        // the second and skips purchase_success_total and first_open.
        val forty = "e".repeat(40)
        listOf(forty, forty + "e", "purchase_success_total", "first_open", "consent_ad", "no_token")
            .forEach { AnalyticsTracker.trackEvent(AnalyticRequest(it, linkedMapOf())) }

        // Firebase takes names up to 40 characters and not its two excluded ones
        assertEquals(listOf(forty, "consent_ad", "no_token"), firebase.loggedEvents.map { it.name })
        // Adjust takes only names that have a remote-config token
        assertEquals(listOf("tok-consent"), Adjust.getTrackedEvents().map { it.eventToken })

        // The new map replaces the old one: no_token now has the token tok-new and consent_ad has
        // none, so the list grows by tok-new only.
        AnalyticsTracker.updateAdjustParams(mapOf("no_token" to "tok-new"))
        AnalyticsTracker.trackEvent(AnalyticRequest("no_token", linkedMapOf()))
        AnalyticsTracker.trackEvent(AnalyticRequest("consent_ad", linkedMapOf()))
        assertEquals(listOf("tok-consent", "tok-new"), Adjust.getTrackedEvents().map { it.eventToken })
    }
}
