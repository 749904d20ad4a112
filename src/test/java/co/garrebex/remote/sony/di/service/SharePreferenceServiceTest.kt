package co.garrebex.remote.sony.di.service

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import co.garrebex.remote.sony.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharePreferenceServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun premiumLanguageAndFirstOpenSurviveANewInstance() {
        val first = SharePreferenceService(context)
        assertFalse(first.isPremium)
        assertFalse(first.isNotFirstOpen)
        assertNull(first.getLanguage())

        first.setIsPremium(true)
        first.setIsNotFirstOpen()
        first.setLocale("fr")

        val second = SharePreferenceService(context)
        assertTrue(second.isPremium)
        assertTrue(second.isNotFirstOpen)
        assertEquals("fr", second.getLanguage())
    }

    @Test
    fun stringResourceIsReadByItsPinnedId() {
        assertEquals("OK", context.getString(R.string.ok))
    }
}
