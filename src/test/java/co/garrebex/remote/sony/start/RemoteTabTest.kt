package co.garrebex.remote.sony.start

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.forgetTvSettings
import co.garrebex.fluttv.pointAppAt
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.di.service.SharePreferenceService
import com.android.billingclient.api.PlayStoreStandIn
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import standin.sony.StandInSonyTv

/**
 * The remote tab's jobs from the app's start, as a returning user who is not premium: the
 * stand-in Sony TV on this machine is connected through the app (power key while unconnected →
 * discover screen → the TV → its pre-shared key in the verify-code sheet), then the keys are used.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteTabTest {
    private lateinit var tv: StandInSonyTv
    private val folder = TemporaryFolder()

    /** Remote Config's values, as its service would publish them for a test. */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION)
    annotation class Published(val template: String)

    private val setUp = object : ExternalResource() {
        private var published: String? = null

        override fun apply(base: Statement, description: Description): Statement {
            published = description.getAnnotation(Published::class.java)?.template
            return super.apply(base, description)
        }

        override fun before() {
            tv = StandInSonyTv(InetSocketAddress("127.0.0.1", 0), PSK)
            pointAppAt(tv)
            published?.let {
                val template = folder.newFile("remote-config.json").apply { writeText(it) }
                System.setProperty(FirebaseRemoteConfig.TEMPLATE_SETTING, template.path)
            }
            SharePreferenceService(ApplicationProvider.getApplicationContext()).setIsNotFirstOpen()
        }

        override fun after() {
            tv.close()
            forgetTvSettings()
            System.clearProperty(FirebaseRemoteConfig.TEMPLATE_SETTING)
            // The next fetch finds nothing published, so no value is left active for later tests.
            runCatching { RemoteConfigService.remoteConfig.fetchAndActivate() }
            PlayStoreStandIn.reset()
        }
    }

    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(folder).around(setUp).around(app)

    /** The keys the TV received, in order. */
    private fun keys() = tv.received.filter { it.startsWith("key ") }.map { it.removePrefix("key ").substringBefore(' ') }

    private fun awaitTv(what: String, condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            app.settle(1)
        }
        throw AssertionError("The TV never got $what; it got ${tv.received}")
    }

    /** Presses the [index]th key showing [label] (its text or description), scrolled into view. */
    private fun press(label: String, index: Int = 0) {
        val keys = app.onAllNodes(hasText(label) or hasContentDescription(label), useUnmergedTree = true)
        keys[index].performScrollTo().performClick()
        app.settle(4)
    }

    /** Swipes the remote's pages to the next one. */
    private fun nextPage() {
        app.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange), useUnmergedTree = true)
            .onLast().performTouchInput { swipeLeft() }
        app.settle(8)
    }

    /** Pays the billing flow once the app opens it: the test's own call in the stand-in Play Store. */
    private fun pay() {
        app.settleUntil("a billing flow", rounds = 100) { PlayStoreStandIn.openFlowProductId() != null }
        PlayStoreStandIn.completePurchase()
    }

    /** From the start: closes the launch offer, taps power unconnected and connects the TV with its key. */
    private fun connectTv() {
        app.waitFor("Choose Your Plan")
        app.tap("ic_close")
        app.tap("icon off")
        app.waitFor(tv.friendlyName, rounds = 100)
        app.tap(tv.friendlyName)
        app.waitFor("Enter Pre-Shared Key")
        app.onAllNodes(hasSetTextAction() and hasAnyDescendant(hasText("Please enter the key")), useUnmergedTree = true)
            .onFirst().performTextInput(PSK)
        app.tapTop("ic_check")
        app.waitFor("Connected", rounds = 100)
        awaitTv("the connection") { "power on" in tv.received }
    }

    @Test
    fun keysOfEachPageTheTopRowAndThePadReachTheTv() {
        connectTv()
        press("vol_up")
        press("vol_up", 1) // the channel rocker's up
        press("MUTE")
        nextPage()
        press("1")
        nextPage()
        press("POINT_1_LG")
        press("HOME")
        press("art") // the pad's first arrow
        press("button_ok")
        val sent = listOf("VolumeUp", "ChannelUp", "Mute", "Num1", "Red", "Home", "Up", "Confirm")
        awaitTv("every key") { keys().size == sent.size }
        assertEquals(sent, keys())
        assertEquals(21, tv.volume)
    }

    @Test
    fun powerOffFromTheToolbarReachesTheTv() {
        connectTv()
        app.tap("icon off")
        awaitTv("the power key") { keys() == listOf("Power") }
    }

    @Test
    fun typingIsPremiumOnlyThenTheTypedTextReachesTheTv() {
        connectTv()
        press("KEYBOARD")
        app.waitFor("Choose Your Plan")
        assertTrue(tv.received.none { it.startsWith("text") })

        // The user buys a plan; only this test's own call pays it in the stand-in Play Store.
        app.waitFor("$49.99") // the plans, as the Play Store sells them
        app.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("Continue"))
        app.tap("Continue")
        pay()
        app.settle()
        app.waitFor("Connected")
        press("KEYBOARD")
        app.settleUntil("the keyboard sheet") { app.onAllNodes(hasText("Keyboard"), useUnmergedTree = true).onFirst().isDisplayed() }
        // Typed a character at a time, as each new character is sent.
        app.onAllNodes(hasSetTextAction() and hasAnyDescendant(hasText("Enter text")), useUnmergedTree = true)
            .onFirst().performTextInput("h")
        app.onAllNodes(hasSetTextAction() and hasText("h"), useUnmergedTree = true).onFirst().performTextInput("i")
        awaitTv("the typed text") { tv.received.count { it.startsWith("text ") } == 2 }
        assertEquals(setOf("text h", "text i"), tv.received.filter { it.startsWith("text ") }.toSet())
        // Pasted, each character of it is sent.
        app.onAllNodes(hasSetTextAction() and hasText("hi"), useUnmergedTree = true).onFirst().performTextInput("yo")
        awaitTv("the pasted text") { tv.received.count { it.startsWith("text ") } == 4 }
        assertEquals(setOf("text y", "text o"), tv.received.filter { it.startsWith("text ") }.drop(2).toSet())
    }

    @Test
    @Published(
        """{"limit_usage": {"limit_remote_session": 3, "limit_remote_date": 10},
            "limit_show_interstitial_ads": {"limit_show_ads_remote": 2}}"""
    )
    fun pressesPastTheLimitOpenTheOfferAndTheInterstitialLetsTheUserGoOn() {
        connectTv()
        // An interstitial is due at every 2nd remote press (the default config turns every 2nd
        // of those into the dialog), and 3 presses are counted free in a session.
        repeat(3) { press("MUTE") }
        assertFalse(app.shows("Watch Video Ads"))
        press("MUTE")
        app.waitFor("Watch Video Ads")
        app.tap("Watch Video Ads")
        app.settleUntil("the interstitial closed") { !app.shows("Watch Video Ads") }
        awaitTv("four keys") { keys().size == 4 }

        press("MUTE")
        app.waitFor("Choose Your Plan")
        app.settle()
        assertEquals(4, keys().size)
    }

    companion object {
        private const val PSK = "1234"
        private var store: String? = null

        /**
         * The stand-in Play Store, as pom.xml sets it, with no purchase, before the app starts (an
         * earlier test may have cleared the setting or left a purchase).
         */
        @JvmStatic
        @BeforeClass
        fun useTheStandInPlayStore() {
            store = System.setProperty(PlayStoreStandIn.SETTING, "standin")
            PlayStoreStandIn.reset()
        }

        @JvmStatic
        @AfterClass
        fun restorePlayStoreSetting() {
            store?.let { System.setProperty(PlayStoreStandIn.SETTING, it) } ?: System.clearProperty(PlayStoreStandIn.SETTING)
        }
    }
}
