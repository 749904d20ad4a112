package co.garrebex.remote.sony.start

import android.app.Activity
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.fluttv.castLog
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The limits of casting, from the app's start: the media permission the code asks for, and the
 * cast limit the Remote Config service publishes for a user who has not paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class CastLimitsTest {
    private val phone = CastPhone(
        remoteConfig = mapOf(
            "limit_usage" to """{"limit_cast_session": 2, "limit_cast_date": 10, "limit_remote_session": 0, "limit_remote_date": 0}"""
        )
    )
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(phone).around(app)

    @Test
    fun aRefusedPermissionLeadsToTheSettingsAndPastTheCastLimitTheSubscriptionIsOffered() {
        app.openCastTab()
        app.connectTv("Image")
        app.tap("Image")
        app.answerPermissionRequest(grant = false)
        app.waitFor("Permission Needed")
        app.tapTop("Setting")
        val settings = shadowOf(app.activity as Activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:co.garrebex.remote.sony", settings.dataString)

        app.tap("Image")
        app.answerPermissionRequest(grant = true)
        app.waitFor("All Photos")
        // Two casts within the session's limit, and the one that reaches it
        app.tapTile(0)
        phone.awaitFetched(phone.photos[3])
        app.tapTop("ic_next")
        phone.awaitFetched(phone.photos[2])
        app.tapTop("ic_next")
        phone.awaitFetched(phone.photos[1])
        app.tapTop("ic_next")
        app.waitFor("Choose Your Plan")
        assertEquals(3, castLog().count { it.startsWith("played") })
    }
}
