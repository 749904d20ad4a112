package co.garrebex.remote.sony.data.limit.usage

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.data.remoteConfig.defaultConfigs
import co.garrebex.remote.sony.di.service.SharePreferenceService
import firebase.FirebaseStarter
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LimitUsageViewModelTest {
    private lateinit var prefs: SharePreferenceService

    @Before
    fun setUp() {
        FirebaseStarter.initialize(ApplicationProvider.getApplicationContext())
        // Remote config as a server would send it: 2 presses a session, 3 a day.
        RemoteConfigService.remoteConfig.setDefaultsAsync(
            defaultConfigs + ("limit_usage" to """{"limit_cast_session": 2, "limit_cast_date": 3,
                "limit_remote_session": 2, "limit_remote_date": 3}""")
        )
        prefs = SharePreferenceService(ApplicationProvider.getApplicationContext())
    }

    private fun newSession(): LimitUsageViewModel =
        LimitUsageViewModel_Factory.create(Provider { prefs }).get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun LimitUsageViewModel.press(action: LimitUsageAction, times: Int) {
        repeat(times) { postAction(action) }
        idle()
    }

    @Test
    fun castPressesPastTheSessionLimitLimitCastAloneAndRemoteCountsApart() {
        val model = newSession()
        model.press(LimitUsageAction.CastPress, 2)
        model.press(LimitUsageAction.RemotePress, 2)
        assertFalse(model.viewState.value.isLimitCast)

        model.press(LimitUsageAction.CastPress, 1)
        assertTrue(model.viewState.value.isLimitCast)
        assertFalse(model.viewState.value.isLimitRemote)
    }

    @Test
    fun theDayCountGoesOnAcrossSessionsUntilTheDayLimit() {
        newSession().press(LimitUsageAction.CastPress, 2)

        prefs.setCountSessionLimitCast(0)
        val second = newSession()
        second.press(LimitUsageAction.CastPress, 1)
        assertFalse(second.viewState.value.isLimitCast)
        second.press(LimitUsageAction.CastPress, 1)
        assertTrue(second.viewState.value.isLimitCast)

        // A later session of the same day starts limited.
        prefs.setCountSessionLimitCast(0)
        assertTrue(newSession().viewState.value.isLimitCast)
    }

    @Test
    fun aPremiumUserIsNeitherLimitedNorCounted() {
        prefs.setIsPremium(true)
        val model = newSession()
        model.press(LimitUsageAction.CastPress, 5)
        model.press(LimitUsageAction.RemotePress, 5)
        assertFalse(model.viewState.value.isLimitCast)
        assertFalse(model.viewState.value.isLimitRemote)
        assertEquals(0, prefs.getCountDayLimitCast)
    }
}
