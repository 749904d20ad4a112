package co.garrebex.remote.sony.start

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.config.AppEnvConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** First open: the intro's three pages, the rate prompt it ends with, then home. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun introPagesThenRatePromptOpensTheStorePageAndGoesHome() {
        rule.waitFor("Keep losing your")
        rule.tap("Next")
        rule.waitFor("Need to")
        rule.tap("Next")
        rule.waitFor("Taking time")
        rule.tap("Next")
        rule.waitFor("Tell us how much")

        rule.tap("Sure")
        val started = generateSequence { shadowOf(rule.activity).nextStartedActivity }.toList()
        val store = started.single { it.action == Intent.ACTION_VIEW }
        assertEquals(AppEnvConfig.playStoreUrl, store.dataString)
        // Home opens and, on a first open, puts its offers on top of itself.
        rule.waitFor("TRY FREE TRIAL NOW")
        assertEquals(false, rule.shows("Tell us how much"))
    }
}
