package co.garrebex.remote.sony.data.remoteConfig

import androidx.test.core.app.ApplicationProvider
import firebase.FirebaseStarter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigServiceTest {

    @Test
    fun initCompletesAndTheDefaultsGiveProductsLimitsAndPremiumFeatures() = runBlocking {
        FirebaseStarter.initialize(ApplicationProvider.getApplicationContext())
        var completed: Boolean? = null
        RemoteConfigService.init { completed = it }
        assertEquals(true, completed)

        val products = RemoteConfigService.getProductId()
        assertEquals(
            listOf(
                "sony.remote.control.cast.sb.monthly",
                "sony.remote.control.cast.sb.weekly",
                "sony.remote.control.cast.sb.yearly"
            ),
            products.subscriptions
        )
        assertEquals(listOf("sony.remote.control.cast.consumable.non.lifetime"), products.iaps)
        assertEquals(
            listOf("weekly", "monthly", "yearly", "lifetime"),
            RemoteConfigService.getSubscriptionPackages.map { it.id }
        )

        val limits = RemoteConfigService.getLimitUsage()
        assertEquals(listOf(0, 0, 0, 0), listOf(limits.limitCastSession, limits.limitCastDate, limits.limitRemoteSession, limits.limitRemoteDate))

        val features = RemoteConfigService.getFeaturePremium()
        assertEquals(false, features.bottom_tab_cast)
        assertEquals(false, features.bottom_tab_channel)
    }

    @Test
    fun reInitFetchesAgainEachTimeItIsCalled() = runBlocking {
        FirebaseStarter.initialize(ApplicationProvider.getApplicationContext())
        val results = mutableListOf<Boolean>()
        repeat(6) { RemoteConfigService.reInit { results.add(it) } }
        assertEquals(List(6) { true }, results)
    }
}
