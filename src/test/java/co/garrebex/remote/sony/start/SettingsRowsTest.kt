/*
 * Walks the settings tab's rows after a new user's start. Go Premium must open the plans, and
 * Restore must leave the user non-premium. Each link, rating, share and contact row must start one
 * intent whose action, data and extras are checked. startedBy drains the recorded intents before
 * its tap and takes the single one after it.
 */
package co.garrebex.remote.sony.start

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.config.AppEnvConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings tab: go premium, restore, terms, privacy, rate, share and contact, each as a user taps it. */
@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The one activity the app starts when [text] is tapped, scrolled into view first where it lies in the list. */
    private fun startedBy(text: String, inList: Boolean = true): Intent {
        // Drops intents from earlier steps so only this tap's are returned.
        startedActivities()
        // Dialog buttons such as Sure are not in the list, so inList=false skips the scroll.
        if (inList) rule.onNodeWithText(text).performScrollTo()
        rule.tap(text)
        // single throws when the tap started no activity or more than one.
        return startedActivities().single()
    }

    @Test
    fun eachRowOpensItsOfferDialogPageOrIntent() {
        rule.openHomeAsNewUser()
        rule.tap("Setting")
        rule.tap("Go Premium")
        rule.waitFor("Choose Your Plan")
        rule.tap("ic_close")
        rule.tap("Setting")

        // Nothing was bought, so restoring finds nothing to restore.
        rule.tap("Restore")
        // Go Premium still showing and no VIP line mean the premium state did not change.
        assertTrue(rule.shows("Go Premium"))
        assertFalse(rule.shows("You Are a VIP User"))

        startedBy("Terms of Service").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://app-vendor.example/policies/#tos", it.dataString)
        }
        assertEquals("https://app-vendor.example/policies/", startedBy("Privacy Policy").dataString)

        rule.onNodeWithText("Rate Us").performScrollTo()
        rule.tap("Rate Us")
        rule.waitFor("You Are Amazing!")
        assertEquals(AppEnvConfig.playStoreUrl, startedBy("Sure", inList = false).dataString)

        startedBy("Share App").let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertEquals("text/plain", it.type)
            // Only the ending is checked, so any wording before the store link passes as long as
            // it ends with the app's package id.
            assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=co.garrebex.remote.sony"))
        }
        startedBy("Contact Us").let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            // The address travels in EXTRA_EMAIL, not in the bare mailto: URI.
            assertEquals("mailto:", it.dataString)
            assertArrayEquals(arrayOf("support@app-vendor.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL))
            assertTrue(it.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("[Android] Sony Remote"))
        }
    }
}
