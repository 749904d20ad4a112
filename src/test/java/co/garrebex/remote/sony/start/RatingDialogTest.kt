/*
 * Opens the rating dialog from the settings tab and checks its three endings. Two stars and Sure
 * show the feedback form without starting anything, and Cancel returns to the stars. Five stars
 * and Sure start exactly one activity on the store URL and close the dialog. No, Thanks closes it
 * and starts nothing.
 */
package co.garrebex.remote.sony.start

import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.config.AppEnvConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rating dialog of Settings → Rate Us: a low rating asks for feedback, a high one opens the store page. */
@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** Taps star [n] of the selectable row (drawn over the fixed one). */
    private fun star(n: Int) {
        // onLast picks the selectable star, since the fixed row carrying the same descriptions
        // comes first in the unmerged tree.
        rule.onAllNodes(hasContentDescription("star $n"), useUnmergedTree = true).onLast().performClick()
        // Four quarter-second rounds let the chosen rating draw before Sure is tapped.
        rule.settle(4)
    }

    @Test
    fun lowRatingAsksForFeedbackAndHighRatingOpensTheStore() {
        rule.openHomeAsNewUser()
        rule.tap("Setting")
        rule.onNodeWithText("Rate Us").performScrollTo()
        rule.tap("Rate Us")
        rule.waitFor("You Are Amazing!")

        // Recorded intents are drained and dropped here, so later calls count only what the dialog
        // starts.
        startedActivities()
        star(2)
        rule.tap("Sure")
        assertTrue(rule.shows("Tell us what we can do better."))
        assertEquals(emptyList<Intent>(), startedActivities())
        rule.tap("Cancel")
        assertFalse(rule.shows("Tell us what we can do better."))
        assertTrue(rule.shows("You Are Amazing!"))

        star(5)
        rule.tap("Sure")
        // single fails unless the high rating started exactly one activity.
        assertEquals(AppEnvConfig.playStoreUrl, startedActivities().single().dataString)
        assertFalse(rule.shows("You Are Amazing!"))

        rule.tap("Rate Us")
        rule.tap("No, Thanks")
        assertFalse(rule.shows("You Are Amazing!"))
        assertEquals(emptyList<Intent>(), startedActivities())
    }
}
