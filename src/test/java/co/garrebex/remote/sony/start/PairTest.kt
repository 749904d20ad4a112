package co.garrebex.remote.sony.start

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextReplacement
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Connect and pair, from the start: the PIN is asked in the verify-code sheet, a wrong one is
 * refused and asked again, the right one connects; the stored key connects again without asking;
 * disconnect and switching to the other TV.
 */
@RunWith(RobolectricTestRunner::class)
class PairTest {
    private val app = createAndroidComposeRule<MainActivity>()
    private val tvs = StandInSonyTvs()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(returningUser()).around(tvs).around(app)

    private fun enterPin(pin: String) {
        app.waitFor("Enter Pre-Shared Key")
        // The sheet asked again may still hold the refused PIN: it is replaced.
        app.onNode(hasSetTextAction(), useUnmergedTree = true).performTextReplacement(pin)
        app.tap("ic_check")
    }

    /** Waits until the discover screen has closed on the connection and home names the TV. */
    private fun waitConnectedTo(name: String) =
        app.settleUntil("a connection to $name") { !app.shows("Sony Devices") && app.shows(name) && app.shows("Connected") }

    @Test
    fun aWrongPinIsAskedAgainTheRightOneConnectsAndTheOtherTvTakesItsPlace() {
        app.waitFor("ic_close")
        app.tap("ic_close")
        app.tap("Connect to TV")
        app.waitFor("Living room Sony")
        app.tap("Living room Sony")

        enterPin("9999")
        app.settleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Connection failed" }
        assertTrue(tvs.livingRoom.received.any { it.startsWith("refused") })

        enterPin(tvs.psk)
        waitConnectedTo("Living room Sony")
        assertTrue("power on" in tvs.livingRoom.received)

        // Disconnected, the TV connects again with the stored key, without asking.
        app.tap("Living room Sony")
        app.waitFor("Living room Sony is connected")
        app.tap("Disconnect")
        // The sheet's own Disconnect, once it has slid in
        app.tapTop("Disconnect")
        app.settleUntil("the TV disconnected") { !app.shows("is connected") }
        app.tap("Living room Sony")
        assertFalse(app.shows("Enter Pre-Shared Key"))
        waitConnectedTo("Living room Sony")

        // Switching: the other TV takes the connection after a confirmation.
        app.tap("Living room Sony")
        app.waitFor("Bedroom Sony")
        app.tap("Bedroom Sony")
        app.tap("Connect")
        waitConnectedTo("Bedroom Sony")
        assertTrue("power on" in tvs.bedroom.received)
    }
}
