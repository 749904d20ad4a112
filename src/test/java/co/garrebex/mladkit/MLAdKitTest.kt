/*
 * Checks that MLAdKit starts, asks for consent and handles ads that do not arrive. Setup builds an
 * activity through Robolectric, inits the kit with an AdConfig, waits for the init callback and
 * hands it the activity. Each test then starts an ad path and waits on the main looper for its
 * callback. Every ad requested here fails, so the tests check that the start, interstitial, banner
 * and waterfall paths each end and report the failure.
 */
package co.garrebex.mladkit

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.await
import co.garrebex.mladkit.loader.OpenAdLoader
import co.garrebex.mladkit.loader.PopupAdHelper
import co.garrebex.mladkit.manager.BannerAdManager
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit_core.listener.TrackingAdListener
import co.garrebex.mladkit_core.model.AdConfig
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import co.garrebex.mladkit_core.utils.UserMessageManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MLAdKitTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var activity: Activity
    /**
     * Nullable so the wait can tell "not called yet" from a false result.
     */
    private var initialized: Boolean? = null

    /**
     * Polls through await for at most five seconds.
     */
    private fun idleUntil(check: () -> Boolean) = await(timeoutMs = 5_000, condition = check)

    /** As AppInitializer starts the kit, with the app's one id per format. */
    @Before
    fun initAsTheAppDoes() {
        // setup takes the activity through its start lifecycle, so the kit gets a live activity.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = AdConfig(
            nativeAdId = "open-id",
            bannerAdId = "banner-id",
            interstitialOnLoadId = "open-id",
            interstitialExitId = "interstitial-id",
            listDeviceIdTest = listOf("test-device")
        )
        // An empty subclass of the tracking listener, so no events are observed.
        MLAdKit.init(context, config, object : TrackingAdListener() {}) { initialized = it }
        idleUntil { initialized != null }
        MLAdKit.updateActivity(activity)
    }

    @Test
    fun consentAndInitialisationComplete() {
        var consented = 0
        val failures = mutableListOf<Map<String, Any?>>()

        UserMessageManager.requestConsentForm(activity = activity, onSuccess = { consented++ }, onFailure = { failures += it })
        // Runs the main-thread tasks the consent request posted, so its callbacks fire before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()

        // Both the stored status and the update's callback reach completion; it runs once.
        assertEquals(1, consented)
        assertTrue(failures.isEmpty())
        assertEquals(true, initialized)
        // The config's test device id reaches the Mobile Ads request configuration.
        assertEquals(listOf("test-device"), MobileAds.getRequestConfiguration().testDeviceIds)
    }

    @Test
    fun theFirstAppOpenAdFailsAndTheStartGoesOn() {
        // Registration and preloading come first, as the app does before forcing the first ad.
        MLAdKit.registerBackgroundAppOpenAd()
        MLAdKit.preloadFirstAppOpenAd()
        MLAdKit.preloadAds()
        val statuses = mutableListOf<AdDisplayStatus>()

        CoroutineScope(Dispatchers.Main).launch {
            // 20000 is the timeout passed in; the wait ends as soon as the single Failed status
            // arrives.
            MLAdKit.forceShowFirstAppOpenAd(20000) { statuses += it }
        }
        idleUntil { statuses.isNotEmpty() }

        assertEquals(listOf(AdDisplayStatus.Failed), statuses)
    }

    @Test
    fun interstitialsReportFailed() {
        MLAdKit.preloadAds()
        val statuses = mutableListOf<AdDisplayStatus>()

        CoroutineScope(Dispatchers.Main).launch {
            // Launched on Main because the show calls suspend; both run in turn and each must
            // report Failed.
            MLAdKit.showInterstitialAd { statuses += it }
            MLAdKit.forceShowInterstitialAd { statuses += it }
        }
        idleUntil { statuses.size == 2 }

        assertEquals(listOf(AdDisplayStatus.Failed, AdDisplayStatus.Failed), statuses)
    }

    @Test
    fun aBannerShowsNothing() {
        val banner = BannerAdManager.getBannerAd(context, "banner-id", Color.WHITE)
        shadowOf(Looper.getMainLooper()).idle()

        // A failed banner adds no child view and ends with a transparent background, even though
        // it was asked for white.
        assertEquals(0, banner.adView.childCount)
        assertEquals(Color.TRANSPARENT, (banner.adView.background as ColorDrawable).color)
    }

    @Test
    fun aNoFillMovesTheWaterfallToTheNextIdAndEndsTheLoad() {
        val failed = mutableListOf<Pair<String, Int>>()
        val loader = OpenAdLoader(context, listener = object : AdmobAdListener() {
            override fun onAdFailedToLoad(adType: AdType, adSource: AdSource, adUnitId: String, error: LoadAdError) {
                // Records each unit id with its error code, so the order of the waterfall can be
                // checked.
                failed += adUnitId to error.code
            }
        })
        // Ids are tried in list order, first before second.
        val helper = PopupAdHelper(listOf("first", "second"), loader)

        helper.loadAd()
        // Loading ends only after the last id has failed.
        idleUntil { !loader.adState.isLoading }

        // Both ids fail with no fill, in order, and the load then stops.
        assertEquals(listOf("first" to AdRequest.ERROR_CODE_NO_FILL, "second" to AdRequest.ERROR_CODE_NO_FILL), failed)
    }
}
