package co.garrebex.remote.sony.start

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.activity.MainActivity
import com.android.billingclient.api.PlayStoreStandIn
import com.google.android.gms.ads.AdView
import java.net.DatagramSocket
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A returning user who has not paid meets the gates (the offer at launch, empty ad slots, the
 * trackpad asking for the subscription); once the test's own call pays the store's flow, the same
 * run shows the user as premium and the gates open.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumGatesTest {
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(returningUser()).around(composeRule)

    /** Where the TV search goes: a socket on this machine that no TV answers from. */
    private val noTv = DatagramSocket(InetSocketAddress("127.0.0.1", 0))

    @Before
    fun searchThisMachineOnly() {
        System.setProperty("fluttv.ssdp.address", "127.0.0.1:${noTv.localPort}")
    }

    @After
    fun tearDown() {
        PlayStoreStandIn.reset()
        System.clearProperty("fluttv.ssdp.address")
        noTv.close()
    }

    private fun isPremium() = App.instance().storekitStateFlow.value.isPremium

    private fun adSlots(): List<AdView> {
        val found = mutableListOf<AdView>()
        fun walk(view: View) {
            if (view is AdView) found += view
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(composeRule.activity.window.decorView)
        return found
    }

    @Test
    fun gatesHoldUntilTheTestPaysThenOpenInTheSameRun() {
        composeRule.waitFor("Choose Your Plan")
        assertFalse(isPremium())
        composeRule.tap("ic_close")
        composeRule.waitFor("Connect to TV")
        assertTrue(adSlots().isNotEmpty())
        assertTrue(adSlots().all { it.childCount == 0 })
        assertTrue(composeRule.shows("crown"))

        // The trackpad is premium-only: it asks for the subscription.
        composeRule.tap("icon_sec")
        composeRule.waitFor("Choose Your Plan")
        composeRule.scrollTo("Continue")
        composeRule.tap("Continue")
        composeRule.awaitStoreFlow("sony.remote.control.cast.consumable.non.lifetime")

        PlayStoreStandIn.completePurchase()
        composeRule.waitFor("Connect to TV")
        assertTrue(isPremium())
        assertFalse(composeRule.shows("Choose Your Plan"))
        assertFalse(composeRule.shows("crown"))
        assertFalse(composeRule.shows("ic_premium"))
        assertTrue(adSlots().isEmpty())

        composeRule.tap("Setting")
        composeRule.waitFor("You Are a VIP User")
        // The trackpad now goes on to its own job: finding a TV to connect.
        composeRule.tap("Remote")
        composeRule.tap("icon_sec")
        composeRule.waitFor("Searching for devices")
        assertFalse(composeRule.shows("Choose Your Plan"))
    }
}
