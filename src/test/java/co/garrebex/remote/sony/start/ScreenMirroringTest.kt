/*
 * Opens the Screen Mirroring tile with a TV in place, then checks that tapping Start Mirroring
 * starts the system's cast settings action.
 */
package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screen mirroring from the start: the tile's screen opens the phone's cast settings. */
@RunWith(RobolectricTestRunner::class)
class ScreenMirroringTest {
    private val tv = ReturningUserWithSonyTv()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(tv).around(composeRule)

    @Test
    fun startMirroringOpensTheCastSettings() {
        composeRule.openCastTileWithTv("Screen Mirroring", tv)
        composeRule.waitFor("Start Mirroring")
        val activity = shadowOf(composeRule.activity)
        // Draining every recorded intent first leaves the next read to return only what Start
        // Mirroring starts.
        while (activity.nextStartedActivity != null) Unit // what the start asked for (permissions)

        composeRule.press("Start Mirroring")

        // When nothing starts, the read gives null and the assertion fails on a null action.
        assertEquals("android.settings.CAST_SETTINGS", activity.nextStartedActivity?.action)
    }
}
