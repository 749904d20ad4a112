package co.garrebex.remote.sony.start

import android.Manifest
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Casting the phone's videos to the stand-in Sony TV and controlling them, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class CastVideosTest {
    private val phone = CastPhone()
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(phone).around(app)

    @Test
    fun videosAreListedWithThumbnailsAndTheControlsReachTheTv() {
        app.openCastTab()
        app.connectTv("Video")
        app.tap("Video")
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO), app.answerPermissionRequest(grant = true))
        app.waitFor("All Videos")
        // Each with its thumbnail (described by its media store path) and its length
        app.settleUntil("the thumbnails and lengths") { (5..7).all { app.shows("/external/video/media/$it") } && app.shows("00:08") }

        // Newest first: clip_3, clip_2, clip_1
        app.tapTile(1)
        phone.awaitFetched(phone.videos[1], playing = true)
        app.settleUntil("the position the TV reports") { app.screen().any { it.trim().matches(Regex("00:0[1-7]")) } }
        app.tapTop("ic_play_audio")
        phone.awaitCast("pause at")
        app.tapTop("ic_play_audio")
        phone.awaitCast("play at")
        app.slideTo(3000f)
        phone.awaitCast("seek to 3000 ms")

        app.tapTop("ic_next")
        phone.awaitFetched(phone.videos[0])
        app.tapTop("ic_previous")
        phone.awaitFetched(phone.videos[1], times = 2, playing = true)

        // Auto play: once this one ends, the next one plays
        app.tapTop("auto_play")
        app.slideTo(7500f)
        phone.awaitFetched(phone.videos[0], times = 2)
    }
}
