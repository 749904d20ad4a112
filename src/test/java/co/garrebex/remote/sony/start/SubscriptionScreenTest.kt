package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.activity.MainActivity
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The subscription screen of a returning user: offered at launch, opened from the premium icon
 * and from settings, its plans from remote config and the store; buying opens the store's flow,
 * which nobody pays, restore finds nothing, close returns.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(returningUser()).around(composeRule)

    @After
    fun forgetPurchases() = PlayStoreStandIn.reset()

    private fun isPremium() = App.instance().storekitStateFlow.value.isPremium

    @Test
    fun plansFromTheStoreBuyingEndsUnpaidRestoreFindsNothingCloseReturns() {
        composeRule.waitFor("Choose Your Plan")
        composeRule.tap("ic_close")
        composeRule.waitFor("Connect to TV")

        composeRule.tap("ic_premium")
        composeRule.waitFor("Choose Your Plan")
        // The active plans of remote config, named by its texts and priced by the store.
        composeRule.scrollTo("Lifetime")
        composeRule.scrollTo("$49.99")
        composeRule.scrollTo("3-days FREE trial")
        composeRule.scrollTo("Then $9.99/month")
        composeRule.scrollTo("Yearly")
        composeRule.scrollTo("$29.99")

        // Continue buys the highlighted plan: the store's sheet opens, and nobody pays.
        composeRule.scrollTo("Continue")
        composeRule.tap("Continue")
        composeRule.awaitStoreFlow("sony.remote.control.cast.consumable.non.lifetime")
        assertFalse(isPremium())
        composeRule.waitFor("Continue")

        composeRule.scrollTo("Restore")
        composeRule.tap("Restore")
        assertFalse(isPremium())
        composeRule.waitFor("Continue")

        composeRule.scrollTo("ic_close")
        composeRule.tap("ic_close")
        composeRule.waitFor("Connect to TV")

        composeRule.tap("Setting")
        composeRule.tap("Go Premium")
        composeRule.waitFor("Choose Your Plan")
        composeRule.tap("ic_close")
        composeRule.waitFor("Go Premium")
        assertFalse(composeRule.shows("Choose Your Plan"))
    }
}
