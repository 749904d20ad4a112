package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A later start (the app was opened before): splash, then home, with no intro. */
@RunWith(RobolectricTestRunner::class)
class LaterStartTest {
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(returningUser()).around(rule)

    @Test
    fun splashThenHome() {
        // The clock stands until splash is seen: an earlier test's start may have left the app's start-up done.
        rule.mainClock.autoAdvance = false
        assertTrue("splash", rule.shows("Background"))
        rule.mainClock.autoAdvance = true
        // Home opens the subscription offer for a non-premium user; closing it shows home.
        rule.waitFor("Choose Your Plan")
        assertFalse("intro", rule.shows("Keep losing your remote?"))
        rule.tap("ic_close")
        rule.waitFor("Connect to TV")
        assertTrue(listOf("Remote", "Cast", "Channel", "Setting").all { rule.shows(it) })
    }
}
