/*
 * Checks MLStoreKitImpl against PlayStoreStandIn, whose setting is switched on and whose state is
 * reset around each test. Product ids come from the app's default remote config, decoded from its
 * product_ids entry. Each test connects through init with a Listener that records every callback.
 * It then queries products, because makePurchase throws PurchaseException for a product that was
 * not queried. A purchase is paid only when the test calls PlayStoreStandIn.completePurchase, and
 * its result arrives on a callback that waitFor polls for.
 */
package co.garrebex.mlstorekit

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.await
import co.garrebex.mlstorekit.model.MLPurchase
import co.garrebex.mlstorekit.model.PurchaseException
import co.garrebex.mlstorekit.playstore.MLStoreKitImpl
import co.garrebex.remote.sony.data.remoteConfig.RemoteSubscriptionProducts
import co.garrebex.remote.sony.data.remoteConfig.defaultConfigs
import com.android.billingclient.api.PlayStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MLStoreKitTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Subscriptions and one-time products from this list are queried together in each test.
     */
    private val ids = Json.decodeFromString<RemoteSubscriptionProducts>(defaultConfigs["product_ids"] as String)
    /**
     * Both ids must be among the remote config ids, since products.first looks them up and throws
     * NoSuchElementException otherwise.
     */
    private val monthly = "sony.remote.control.cast.sb.monthly"
    private val lifetime = "sony.remote.control.cast.consumable.non.lifetime"

    /**
     * connected and purchased keep their arguments; the other three callbacks only add a word to
     * other, so one isEmpty check covers them all.
     */
    private class Listener : MLStoreKitPurchaseListener {
        val connected = mutableListOf<MLStoreKitStatus>()
        val purchased = mutableListOf<MLPurchase>()
        val other = mutableListOf<String>()
        override fun onPurchaseSuccess(purchase: MLPurchase) { purchased += purchase }
        override fun onPurchaseFailure() { other += "failure" }
        override fun onUserCancelled() { other += "cancelled" }
        override fun onStoreBillingConnected(status: MLStoreKitStatus) { connected += status }
        override fun onStoreKitFailure(status: MLStoreKitStatus) { other += "storeFailure" }
    }

    private val listener = Listener()
    // The setting as the run gave it (pom.xml sets it for every test), put back after.
    private val runSetting: String? = System.getProperty(PlayStoreStandIn.SETTING)
    private lateinit var kit: MLStoreKit
    private lateinit var activity: Activity

    /**
     * The setting and reset come first, so the kit is made only after PlayStoreStandIn is switched
     * on and cleared.
     */
    @Before
    fun connect() = runBlocking {
        System.setProperty(PlayStoreStandIn.SETTING, "standin")
        PlayStoreStandIn.reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        kit = MLStoreKitImpl(context)
        kit.init(listener)
    }

    @After
    fun clearSetting() {
        PlayStoreStandIn.reset()
        if (runSetting == null) System.clearProperty(PlayStoreStandIn.SETTING) else System.setProperty(PlayStoreStandIn.SETTING, runSetting)
    }

    /**
     * Polls check for up to 5 seconds, for callbacks that may come after the triggering call has
     * returned.
     */
    private fun waitFor(check: () -> Boolean) = await(timeoutMs = 5_000, condition = check)

    @Test
    fun connectsListsTheRemoteConfigProductsAndIsNotPremium() = runBlocking {
        // init must have reported exactly one connection, and a valid one.
        assertTrue(listener.connected.single().isValid())

        val products = kit.queryProducts(ids.subscriptions, ids.iaps)

        // Products come back in the order asked for: subscriptions first, then one-time products.
        assertEquals(ids.subscriptions + ids.iaps, products.map { it.productId })
        val sub = products.first { it.productId == monthly }
        assertEquals(StoreProductType.SUBSCRIPTION, sub.productType)
        // Two pricing phases: a free one (0), then 9,990,000 micros, which is 9.99 in the currency
        // unit.
        assertEquals(listOf(0L, 9_990_000L), sub.subscriptionOfferDetails.first().pricingPhases.map { it.priceAmountMicros })
        val oneTime = products.first { it.productId == lifetime }
        assertEquals(StoreProductType.ONETIME, oneTime.productType)
        assertEquals(49_990_000L, oneTime.oneTimeOfferDetails?.priceAmountMicros)
        // Querying products buys nothing, so restorePurchases finds no purchase.
        assertFalse(kit.restorePurchases())
    }

    @Test
    fun aPurchaseThatNobodyPaysEndsUnpaid() = runBlocking {
        kit.queryProducts(ids.subscriptions, ids.iaps)

        kit.makePurchase(activity, monthly, "account")
        // Runs the queued main-looper tasks so anything makePurchase posted has run; without
        // completePurchase no callback may come.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(listener.purchased.isEmpty() && listener.other.isEmpty())
        assertFalse(kit.restorePurchases())
        assertTrue(kit.queryPastPurchases().all { it.purchases.isEmpty() })
    }

    @Test
    fun aPurchaseTheTestPaysReportsPremium() = runBlocking {
        kit.queryProducts(ids.subscriptions, ids.iaps)
        kit.makePurchase(activity, monthly, "account")

        // Pays the pending purchase; the success callback comes later, hence waitFor.
        PlayStoreStandIn.completePurchase()
        waitFor { listener.purchased.isNotEmpty() }

        assertEquals(listOf(monthly), listener.purchased.single().productIds)
        assertTrue(kit.restorePurchases())
        // After the success callback, the subscription purchase is expected to be acknowledged.
        assertTrue(kit.queryPastPurchases().single { it.type == StoreProductType.SUBSCRIPTION }.purchases.single().isAcknowledged)
    }

    @Test
    fun aOneTimePurchaseAloneIsPremiumAndBothKindsAreKeptOnTheDevice() = runBlocking {
        kit.queryProducts(ids.subscriptions, ids.iaps)
        kit.makePurchase(activity, lifetime, "account")
        PlayStoreStandIn.completePurchase()
        // Waits on the count rather than on non-empty, so each step sees its own purchase.
        waitFor { listener.purchased.size == 1 }

        assertTrue(kit.restorePurchases())

        kit.makePurchase(activity, monthly, "account")
        PlayStoreStandIn.completePurchase()
        waitFor { listener.purchased.size == 2 }
        // Its result is ignored; the call comes before the local copy is read. first() takes the
        // flow's current value.
        kit.queryPastPurchases()

        val kept = kit.getLocalPastPurchases().first().flatMap { it.products }
        assertEquals(setOf(monthly, lifetime), kept.toSet())
    }

    /**
     * No queryProducts here, so makePurchase must throw PurchaseException.
     */
    @Test(expected = PurchaseException::class)
    fun buyingAProductThatWasNotQueriedThrows() = runBlocking {
        kit.makePurchase(activity, monthly, "account")
    }
}
