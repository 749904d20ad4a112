package co.garrebex.remote.sony.start

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.input.ImeAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.forgetTvSettings
import co.garrebex.fluttv.pointAppAt
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.di.service.SharePreferenceService
import java.net.InetSocketAddress
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.sony.StandInSonyTv

/**
 * The channel tab from the start of the app (a returning user, not premium), with the stand-in
 * Sony TV on this machine connected through the app's own discover screen and key sheet.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelTabTest {
    private lateinit var tv: StandInSonyTv

    /**
     * Runs per test: starting() can see the test method's name, and that is how the remote config
     * template is given to a single test only.
     */
    private val returningUserAndTv = object : TestWatcher() {
        override fun starting(description: Description) {
            // Port 0 lets the system pick a free port, so the icon URLs must be read from
            // tv.httpPort rather than fixed.
            tv = StandInSonyTv(InetSocketAddress("127.0.0.1", 0), PSK, TV_NAME)
            pointAppAt(tv)
            // Only this test gets the locking template; every other test runs without the
            // property.
            if (description.methodName == "whereRemoteConfigLocksTheTabItAsksForTheSubscription") {
                // Remote config's published template locks the channel tab for non-premium users
                val template = File.createTempFile("remote-config", ".json").apply {
                    writeText("""{"features_premium": {"bottom_tab_cast": false, "bottom_tab_channel": true}}""")
                    deleteOnExit()
                }
                // The property must be set here, before the activity starts, because the watcher
                // wraps the compose rule.
                System.setProperty(FirebaseRemoteConfig.TEMPLATE_SETTING, template.path)
            }
            SharePreferenceService(ApplicationProvider.getApplicationContext()).setIsNotFirstOpen()
        }

        override fun finished(description: Description) {
            tv.close()
            forgetTvSettings()
            // Cleared on every test, so a template set for one test cannot carry into the next.
            System.clearProperty(FirebaseRemoteConfig.TEMPLATE_SETTING)
        }
    }

    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(returningUserAndTv).around(rule)

    private fun icon(app: String) = "http://127.0.0.1:${tv.httpPort}/icons/$app.png"

    /** Past the subscription offer a returning user gets, to the channel tab. */
    private fun openChannelTab() {
        rule.waitFor("Choose Your Plan")
        rule.tap("ic_close")
        rule.tap("Channel")
    }

    /** Channel tab → Connect → the TV → its pre-shared key; back on the tab, its apps show. */
    private fun connectFromChannelTab() {
        openChannelTab()
        rule.tap("Connect")
        rule.waitFor(TV_NAME)
        rule.tap(TV_NAME)
        rule.waitFor("Please enter the key")
        // The key field is the one whose keyboard action is Send; pressing that action submits the
        // key.
        rule.onNode(hasImeAction(ImeAction.Send)).apply { performTextInput(PSK) }.performImeAction()
        rule.waitFor(icon("youtube"))
    }

    private fun search(text: String) {
        // The search box is the text field with a child described "ic_search", which keeps it
        // apart from any other field on screen.
        rule.onNode(hasSetTextAction() and hasAnyChild(hasContentDescription("ic_search")), useUnmergedTree = true)
            .performTextReplacement(text)
        rule.settle(4)
    }

    /** Draws the screen once, as the device does (images size themselves and load when drawn). */
    private fun draw() {
        val view = rule.activity.window.decorView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    /**
     * Checks the condition up to 40 times with one settle between tries; on failure the message
     * lists what the TV received, to show how far it got.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(40) {
            if (condition()) return
            rule.settle(1)
        }
        throw AssertionError("timed out waiting for $what; the TV got ${tv.received}")
    }

    @Test
    fun theTabListsTheTvsAppsWithTheIconsTheTvServes() {
        connectFromChannelTab()
        rule.waitFor("ALL CHANNELS")
        for ((_, _, app) in tv.apps) rule.waitFor(icon(app))
        // Icons are fetched only once drawn, so the TV's log shows no icon requests until draw()
        // runs.
        draw()
        waitUntil("every icon fetched") { tv.apps.all { "icon ${it.third}" in tv.received } }
    }

    @Test
    fun tappingAnAppOpensItOnTheTv() {
        connectFromChannelTab()
        rule.tap(icon("netflix"))
        waitUntil("Netflix launched") { tv.received.any { it.startsWith("launch Netflix") } }
    }

    @Test
    fun aStarredAppIsAFavouriteStillAfterARestart() {
        connectFromChannelTab()
        // The star is drawn over the app's icon, at its top end.
        val tile = rule.onNode(hasContentDescription(icon("primevideo"))).fetchSemanticsNode().boundsInRoot
        // The star has an empty content description; of such nodes, the one whose centre falls
        // inside the Prime Video tile's bounds is its star.
        rule.onNode(hasContentDescription("") and SemanticsMatcher("on the tile") { tile.contains(it.boundsInRoot.center) })
            .performClick()
        rule.waitFor("FAVORITE")

        // Closing the scenario and launching a new one shows that the favourite outlives the
        // activity, not only recomposition.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            openChannelTab()
            rule.waitFor("FAVORITE")
            // The favourite comes first, before the other apps' header.
            val lines = rule.screen().map { it.trim() }
            // The Prime Video tile's line must sit between the FAVORITE header and the ALL
            // CHANNELS header, so it is listed first.
            assertTrue(
                lines.joinToString("\n"),
                lines.indexOf("(${icon("primevideo")}) <tap>") in lines.indexOf("FAVORITE")..lines.indexOf("ALL CHANNELS")
            )
        }
    }

    @Test
    fun searchFiltersTheAppsByNameAndNoMatchShowsTheEmptyList() {
        connectFromChannelTab()
        search("prime")
        // The apps shown before the search include Prime Video: the others must go
        rule.settleUntil("the search's apps") { !rule.shows(icon("youtube")) && !rule.shows(icon("netflix")) }
        assertTrue(rule.shows(icon("primevideo")))

        search("weather")
        rule.waitFor("List channel is empty!")
    }

    @Test
    fun withNoTvTheTabAsksToConnectAndLeadsToDiscover() {
        openChannelTab()
        rule.waitFor("Connect your TV to continue")
        rule.tap("Connect")
        rule.waitFor("Sony Devices")
    }

    @Test
    fun whereRemoteConfigLocksTheTabItAsksForTheSubscription() {
        // With the tab locked, tapping Channel brings the plan offer back instead of the connect
        // prompt.
        rule.waitFor("Choose Your Plan")
        rule.tap("ic_close")
        rule.tap("Channel")
        rule.waitFor("Choose Your Plan")
        assertFalse(rule.shows("Connect your TV to continue"))
    }

    private companion object {
        const val PSK = "4321"
        const val TV_NAME = "Den Sony"
    }
}
