package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Discover, from the start: a TV action while no TV is connected (the remote tab's header, a key,
 * the cast tab's header) opens discover, which lists the stand-in TVs by name until closed.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(returningUser()).around(StandInSonyTvs()).around(app)

    private fun discoverListsTheTvsUntilClosed() {
        app.waitFor("Living room Sony")
        app.waitFor("Bedroom Sony")
        app.tap("ic_close")
        app.settleUntil("discover closed") { !app.shows("Sony Devices") }
    }

    @Test
    fun theRemoteHeaderAKeyAndTheCastHeaderOpenDiscoverWhichListsTheTvs() {
        app.waitFor("ic_close")
        app.tap("ic_close")
        app.tap("Connect to TV")
        discoverListsTheTvsUntilClosed()

        app.tap("HOME")
        discoverListsTheTvsUntilClosed()

        app.tap("Cast")
        app.tap("TV Remote")
        discoverListsTheTvsUntilClosed()
    }
}
