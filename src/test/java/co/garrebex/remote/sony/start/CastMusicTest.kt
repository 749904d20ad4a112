package co.garrebex.remote.sony.start

import android.Manifest
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollTo
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Casting the phone's music to the stand-in Sony TV by song and album, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class CastMusicTest {
    private val phone = CastPhone()
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(phone).around(app)

    @Test
    fun songsPlayByAlbumWithTheRepeatAndShuffleRules() {
        val (morning, noon) = phone.songs
        app.openCastTab()
        app.connectTv("Music")
        app.tap("Music")
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), app.answerPermissionRequest(grant = true))
        app.waitFor("Evening")
        assertTrue(app.shows("Noon") && app.shows("Morning"))
        // The albums' "See All"
        app.onAllNodes(hasText("See All"), useUnmergedTree = true)[1].performScrollTo()
        app.tapStill(hasText("See All")) { 1 }
        app.waitFor("2 Songs")
        assertTrue(app.shows("Sunset") && app.shows("1 Song"))
        app.tapTop("Sunrise")
        // Album Sunrise's page: its songs beside the list of all songs, and not Evening, of another album
        app.settleUntil("album Sunrise's page") { app.count("Noon") == 2 && app.count("Evening") == 1 }
        app.tapTop("Noon")
        phone.awaitFetched(noon, playing = true)
        app.tapTop("ic_play_audio")
        phone.awaitCast("pause at")
        app.tapTop("ic_play_audio")
        phone.awaitCast("play at")

        // Repeat all: after the album's last song its first plays again
        app.tapTop("ic_rotate")
        app.slideTo(3500f)
        phone.awaitFetched(morning, playing = true)
        app.slideTo(3500f)
        phone.awaitFetched(noon, times = 2, playing = true)

        // Repeat one: the song plays again, and the next button moves on
        app.tapTop("ic_rotate")
        app.slideTo(3500f)
        phone.awaitFetched(noon, times = 3, playing = true)
        app.tapTop("ic_next")
        phone.awaitFetched(morning, times = 2, playing = true)

        // No repeat, but shuffle: after the album's last song one of its songs plays
        app.tapTop("ic_rotate")
        app.tapTop("ic_shuffle")
        app.slideTo(3500f)
        phone.awaitCast("played", times = 6)
    }
}
