package co.garrebex.remote.sony.start

import android.Manifest
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Casting the phone's photos to the stand-in Sony TV, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class CastPhotosTest {
    private val phone = CastPhone()
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(phone).around(app)

    @Test
    fun photosAreListedByAlbumAndCastWithTheirNeighbours() {
        app.openCastTab()
        app.connectTv("Image")
        app.tap("Image")
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), app.answerPermissionRequest(grant = true))
        app.waitFor("All Photos")
        app.tapTop("Down")
        app.waitFor("Garden")
        assertTrue(app.shows("Beach"))
        app.tapTop("Beach")
        // Album Beach's photos, once the album list has closed
        app.settleUntil("album Beach's photos") { !app.shows("Garden") }

        // Newest first: beach_3, beach_2, beach_1
        app.tapTile(0)
        phone.awaitFetched(phone.photos[3])
        app.tapTop("ic_next")
        phone.awaitFetched(phone.photos[2])
        app.tapTop("ic_previous")
        phone.awaitFetched(phone.photos[3], times = 2)
    }
}
