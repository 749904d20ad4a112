/*
 * Drives the language screen from a new user's home with the real activity under Robolectric. It
 * scrolls to each of the fourteen rows and checks the mark on English. It then picks French and
 * reads the result both from the activity's configuration and from the stored preference. Last, it
 * sets the application context back to English and recreates the activity to see French applied
 * again.
 */
package co.garrebex.remote.sony.start

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.util.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → language: the fourteen languages, a choice applied and kept, re-applied after a restart. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The activity's own first locale, so it shows what the activity applied rather than what the
     * application context holds.
     */
    private fun shownLanguage() = rule.activity.resources.configuration.locales[0].language

    /** True when the check mark stands on the row of [name]. */
    private fun checked(name: String): Boolean {
        // fetchSemanticsNode fails unless exactly one check icon is found, so the screen must mark
        // a single row.
        val check = rule.onNode(hasContentDescription("ic_check"), useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        val row = rule.onNode(hasText(name), useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        // Only heights are compared: a check centred at y=120 counts for a row spanning 100..140,
        // even though it sits at the row's end.
        return check.center.y in row.top..row.bottom
    }

    @Test
    fun choosingALanguageAppliesItKeepsItAndTheActivityReappliesIt() {
        rule.openHomeAsNewUser()
        rule.tap("Setting")
        rule.tap("Language")
        // Scrolling to each name fails when a row is missing, which is how all fourteen are
        // checked.
        val list = rule.onNode(hasScrollToNodeAction())
        listOf(
            "English", "Spanish", "Italian", "Portuguese", "Turkish", "Japanese", "Korean",
            "Arabic", "Chinese", "French", "German", "Hindi", "Polish", "Russian",
        ).forEach { list.performScrollToNode(hasText(it)) }
        // Back to the top, so the English row is in view before its mark is read.
        list.performScrollToNode(hasText("English"))
        assertTrue(checked("English"))

        list.performScrollToNode(hasText("French"))
        rule.tap("French")
        assertEquals("fr", shownLanguage())
        // A new preference service reads the stored value, proving the choice was written and not
        // only applied.
        assertEquals("fr", SharePreferenceService(ApplicationProvider.getApplicationContext()).getLanguage())
        assertTrue(checked("French"))
        rule.tap("ic_back")
        rule.waitFor("Rate Us")

        // A restart: the process starts again in the system's language, then the activity resumes.
        AppUtil.changeLanguage(ApplicationProvider.getApplicationContext(), "en")
        // The recreated activity must read French from the preference and apply it over the
        // English just forced on the context.
        rule.activityRule.scenario.recreate()
        rule.settle()
        assertEquals("fr", shownLanguage())
    }
}
