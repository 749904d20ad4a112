package co.garrebex.mlsearchkit.soundcloud

import android.app.Application
import co.garrebex.mlsearchkit.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MLSoundCloudTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun searchUsesTheClientIdOfTheSiteScripts() {
        val clientId = MLSoundCloud.clientId()!!
        val tracks = MLSoundCloud.searchMusics("neon", clientId)
        // The search also finds the artist Neon Tapes, which is no track.
        assertEquals(listOf("Lo-Fi Night Drive", "Synthwave Sunset Mix"), tracks.map { it.title })
        assertEquals(198, tracks[0].duration / 1000)
        assertEquals("Neon Tapes", tracks[0].artist)
        // Neon Tapes' tracks have no artwork, so the avatar stands in.
        assertTrue(tracks[0].thumbnail.contains("/avatars-neon-tapes-large"))

        assertTrue(MLSoundCloud.searchMusics("neon", "wrong-id").isEmpty())
    }

    @Test
    fun chartsListTheMostPlayedTracksAPageAtATime() {
        val clientId = MLSoundCloud.clientId()!!
        val first = MLSoundCloud.chartMusics(clientId, limit = 3)
        assertEquals(listOf("Summer Road Trip Pop Hits", "Ocean Waves for Sleep", "Rainy Day Lo-Fi Beats"), first.map { it.title })
        val second = MLSoundCloud.chartMusics(clientId, offset = 3, limit = 3)
        assertEquals("Lo-Fi Night Drive", second[0].title)
        // A chart track with no artwork shows its artist's avatar.
        assertTrue(second[0].thumbnail.contains("/avatars-neon-tapes-large"))
    }
}
