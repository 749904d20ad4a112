package co.garrebex.remote.sony.data.global

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.await
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.di.AppModule_ProvidePremiumFactory
import co.garrebex.remote.sony.di.AppModule_ProvideSharePreferenceFactory
import co.garrebex.remote.sony.di.AppModule_ProvideStoreKitFactory
import co.garrebex.remote.sony.di.AppModule_ProvideStorekitManagerFactory
import com.android.billingclient.api.PlayStoreStandIn
import firebase.FirebaseStarter
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StorekitManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val contextProvider = Provider { context }
    // The setting as the run gave it (pom.xml sets it for every test), put back after.
    private val runSetting: String? = System.getProperty(PlayStoreStandIn.SETTING)

    @Before
    fun setUp() {
        System.setProperty(PlayStoreStandIn.SETTING, "standin")
        PlayStoreStandIn.reset()
        FirebaseStarter.initialize(context)
        runBlocking { RemoteConfigService.init {} }
    }

    @After
    fun clearSetting() {
        PlayStoreStandIn.reset()
        if (runSetting == null) System.clearProperty(PlayStoreStandIn.SETTING) else System.setProperty(PlayStoreStandIn.SETTING, runSetting)
    }

    private fun waitFor(check: () -> Boolean) = await(timeoutMs = 5_000, condition = check)

    @Test
    fun notPremiumUntilAPurchaseIsPaidThenPremium() = runBlocking {
        val prefs = AppModule_ProvideSharePreferenceFactory.create(contextProvider)
        val manager = AppModule_ProvideStorekitManagerFactory.create(
            contextProvider, prefs, AppModule_ProvideStoreKitFactory.create(contextProvider)
        ).get()
        val state = AppModule_ProvidePremiumFactory.create { manager }.get()

        manager.init()
        waitFor { manager.storekitEventFlow.value is StorekitEvent.Initialized }
        assertFalse(state.value.isPremium)
        assertFalse(prefs.get().isPremium)
        // The store's products joined with remote config's active packages (weekly is off), in
        // remote order.
        assertEquals(
            listOf("consumable.non.lifetime", "sb.monthly", "sb.yearly").map { "sony.remote.control.cast.$it" },
            state.value.subscriptionPackages.map { it.product.productId }
        )

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.makePurchase(activity, "sony.remote.control.cast.sb.monthly", "account")
        PlayStoreStandIn.completePurchase()
        waitFor { state.value.isPremium }

        assertTrue(manager.storekitEventFlow.value is StorekitEvent.Purchased)
        assertTrue(prefs.get().isPremium)
        assertEquals("sony.remote.control.cast.sb.monthly", state.value.purchased!!.purchases.single().products.single())
    }
}
