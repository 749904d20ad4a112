package co.garrebex.remote.sony.data.global

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.await
import co.garrebex.remote.sony.di.AppModule_ProvideAppInitializerFactory
import co.garrebex.remote.sony.di.AppModule_ProvideSharePreferenceFactory
import co.garrebex.remote.sony.di.AppModule_ProvideStoreKitFactory
import co.garrebex.remote.sony.di.AppModule_ProvideStorekitManagerFactory
import co.garrebex.remote.sony.di.DataModule_ProvideSharePreferenceFactory
import com.android.billingclient.api.PlayStoreStandIn
import com.google.firebase.FirebaseApp
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import obdetia.AnalyticsTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppInitializerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    // The setting as the run gave it (pom.xml sets it for every test), put back after.
    private val runSetting: String? = System.getProperty(PlayStoreStandIn.SETTING)

    @After
    fun clearSetting() {
        if (runSetting == null) System.clearProperty(PlayStoreStandIn.SETTING) else System.setProperty(PlayStoreStandIn.SETTING, runSetting)
    }

    private fun waitFor(check: () -> Boolean) = await(timeoutMs = 10_000, condition = check)

    @Test
    fun initialisesTheServicesAndCallsBackReadyOnce() = runBlocking {
        System.setProperty(PlayStoreStandIn.SETTING, "standin")
        val contextProvider = Provider { context }
        // One manager, as the app's component keeps it (a singleton).
        val storekitManager = DoubleCheck.provider(AppModule_ProvideStorekitManagerFactory.create(
            contextProvider,
            AppModule_ProvideSharePreferenceFactory.create(contextProvider),
            AppModule_ProvideStoreKitFactory.create(contextProvider)
        ))
        val initializer = AppModule_ProvideAppInitializerFactory.create(
            storekitManager, DataModule_ProvideSharePreferenceFactory.create(contextProvider)
        ).get()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var ready = 0
        var failure: Exception? = null

        initializer.init(activity, { ready++ }, { failure = it })
        waitFor { ready > 0 && storekitManager.get().storekitEventFlow.value is StorekitEvent.Initialized }

        assertEquals(1, ready)
        assertNull(failure)
        assertFalse(FirebaseApp.getApps(context).isEmpty())
        assertTrue(AnalyticsTracker.deviceInfo.isNotEmpty())

        // Once ready, a later start (the connect-wifi screen's reload) is ready at once.
        initializer.init(activity, { ready++ }, { failure = it })
        assertEquals(2, ready)
    }
}
