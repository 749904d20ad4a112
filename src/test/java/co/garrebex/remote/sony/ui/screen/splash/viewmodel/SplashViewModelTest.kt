/*
 * Runs SplashViewModel to completion once per simulated app start and checks what each start does
 * to the remote and cast counters kept in SharePreferenceService. The initializer is built once
 * per test and wrapped in DoubleCheck, so both starts share one initializer and one storekit
 * manager, while each start gets a fresh view model. A plain Robolectric activity, set up once, is
 * what InitSplash receives.
 */
package co.garrebex.remote.sony.ui.screen.splash.viewmodel

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.await
import co.garrebex.remote.sony.di.AppModule_ProvideAppInitializerFactory
import co.garrebex.remote.sony.di.AppModule_ProvideSharePreferenceFactory
import co.garrebex.remote.sony.di.AppModule_ProvideStoreKitFactory
import co.garrebex.remote.sony.di.AppModule_ProvideStorekitManagerFactory
import co.garrebex.remote.sony.di.DataModule_ProvideSharePreferenceFactory
import co.garrebex.remote.sony.di.service.SharePreferenceService
import dagger.internal.DoubleCheck
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val contextProvider = Provider { context }
    /**
     * The same factory chain as the app module: the storekit manager takes the context, a
     * shared-preference provider and the store kit, and the initializer takes that manager and the
     * data module's preferences.
     */
    private val initializer = DoubleCheck.provider(
        AppModule_ProvideAppInitializerFactory.create(
            DoubleCheck.provider(AppModule_ProvideStorekitManagerFactory.create(
                contextProvider,
                AppModule_ProvideSharePreferenceFactory.create(contextProvider),
                AppModule_ProvideStoreKitFactory.create(contextProvider)
            )),
            DataModule_ProvideSharePreferenceFactory.create(contextProvider)
        )
    )
    /**
     * setup() takes the activity through create, start and resume before any splash runs.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** One app start: the splash runs to its end. */
    private fun splash() {
        val model = SplashViewModel_Factory.create(DataModule_ProvideSharePreferenceFactory.create(contextProvider), initializer).get()
        model.postAction(SplashAction.InitSplash(activity))
        // Waits up to 10 seconds for isCompleted; a splash that never completes fails the test
        // here.
        await(timeoutMs = 10_000) { model.viewState.value.isCompleted }
    }

    @Test
    fun eachStartResetsTheSessionAndAdCountsAndTheDayCountsOnlyOnANewDay() {
        val prefs = SharePreferenceService(context)
        // Starts from a day count of 7, which the first splash resets to 0.
        prefs.setCountDayLimitRemote(7)
        splash() // the first start of a day
        assertEquals(0, prefs.getCountDayLimitRemote)

        // Presses of that session.
        prefs.setCountSessionLimitRemote(4)
        prefs.setCountSessionLimitCast(2)
        // The day counts are given the values the session presses would have reached.
        prefs.setCountDayLimitRemote(4)
        prefs.setCountDayLimitCast(2)
        prefs.setCountLimitAdsRemote(5)
        prefs.setCountLimitAdsCast(3)

        // Traced: session counts go from 4 and 2 to 0, day counts stay at 4 and 2, and ad counts
        // go from 5 and 3 to 1.
        splash() // a later start the same day
        assertEquals(listOf(0, 0), listOf(prefs.getCountSessionLimitRemote, prefs.getCountSessionLimitCast))
        assertEquals(listOf(4, 2), listOf(prefs.getCountDayLimitRemote, prefs.getCountDayLimitCast))
        // Ad counts restart at 1, not 0, on every start.
        assertEquals(listOf(1, 1), listOf(prefs.getCountLimitAdsRemote, prefs.getCountLimitAdsCast))
    }
}
