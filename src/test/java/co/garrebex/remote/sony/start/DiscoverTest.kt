package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Discover, from the start: a TV action while no TV is connected lists the stand-in TVs by name. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(notFirstOpen()).around(StandInSonyTvs()).around(app)

    @Test
    fun theRemoteHeaderOpensDiscoverWhichListsTheTvsUntilClosed() {
        app.waitFor("ic_close")
        app.tap("ic_close")
        app.tap("Connect to TV")
        app.waitFor("Living room Sony")
        app.waitFor("Bedroom Sony")

        app.tap("ic_close")
        assertFalse(app.shows("Sony Devices"))
        app.waitFor("Connect to TV")
    }
}
