package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.activity.MainActivity
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A first open ends on home's two offers: the limit offer over the intro offer. Each shows its
 * offer, buying opens the store's flow that nobody pays, and close returns.
 */
@RunWith(RobolectricTestRunner::class)
// A phone's screen: the limit offer does not scroll, and its button sits below Robolectric's
// default 470dp.
@Config(qualifiers = "w411dp-h891dp")
class LimitOfferTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun forgetPurchases() = PlayStoreStandIn.reset()

    private fun isPremium() = App.instance().storekitStateFlow.value.isPremium

    @Test
    fun limitOfferOverIntroOfferBuyingEndsUnpaidCloseReturns() {
        rule.throughTheIntro()

        // The limit offer: the first plan with a free trial.
        rule.waitFor("TRY FREE TRIAL NOW")
        rule.tap("TRY FREE TRIAL NOW")
        rule.awaitStoreFlow("sony.remote.control.cast.sb.monthly")
        assertFalse(isPremium())
        rule.waitFor("TRY FREE TRIAL NOW")

        // The intro offer under it: the intro plans, each bought by a tap.
        rule.tap("ic_close")
        rule.waitFor("Lifetime Premium Access")
        rule.waitFor("MONTHLY: $2.50")
        rule.tap("YEARLY: $0.58")
        rule.awaitStoreFlow("sony.remote.control.cast.sb.yearly")
        assertFalse(isPremium())

        rule.tap("ic_close")
        rule.waitFor("Connect to TV")
        assertFalse(rule.shows("TRY FREE TRIAL NOW") || rule.shows("YEARLY"))
    }

    @Test
    fun theIntroOfferFillsInTheMonthlyPlansTrialLine() {
        rule.throughTheIntro()
        rule.waitFor("TRY FREE TRIAL NOW")
        rule.tap("ic_close")
        // The trial's days and the price as the Play Store sells the monthly plan, never the key
        rule.waitFor("Try 3 days for free. Then $9.99/month")
        assertFalse(rule.shows("trialText"))
    }

    @Test
    fun aPaidLimitOfferClosesBothOffers() {
        rule.throughTheIntro()
        rule.tap("TRY FREE TRIAL NOW")
        rule.awaitStoreFlow("sony.remote.control.cast.sb.monthly")
        PlayStoreStandIn.completePurchase()
        rule.waitFor("Connect to TV")
        assertTrue(isPremium())
        assertFalse(rule.shows("Lifetime Premium Access"))
    }
}
