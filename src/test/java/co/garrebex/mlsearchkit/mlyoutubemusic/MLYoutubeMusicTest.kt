/*
 * Checks MLYoutubeMusic against the local services of the StandIns rule. Most calls need an
 * AuthInfo, which key() reads from the home page through getKey. Each test fetches it again,
 * because the rule makes a new server before every test. Song search returns items plus a
 * continuation, which searchMusicWithContinuation takes back together with the same key. The
 * charts calls take a locale, or the artist id found in a chart song.
 */
package co.garrebex.mlsearchkit.mlyoutubemusic

import android.app.Application
import co.garrebex.mlsearchkit.StandIns
import co.garrebex.mlsearchkit.mlyoutubemusic.models.AuthInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MLYoutubeMusicTest {
    @get:Rule
    val standIns = StandIns()

    /**
     * Fails with NullPointerException when getKey finds no key, so any test needing one stops
     * here.
     */
    private fun key(): AuthInfo = MLYoutubeMusic.getKey()!!

    @Test
    fun keyIsReadFromTheHomePage() {
        val key = key()
        assertEquals("WEB_REMIX", key.clientName)
        assertEquals("1.20241211.01.00", key.clientVersion)
        assertTrue(key.key.startsWith("AIza"))
    }

    @Test
    fun songSearchPagesOnThroughItsContinuation() {
        val key = key()
        val first = MLYoutubeMusic.searchMusic("lofi", key)
        assertEquals(listOf("rainyLofi01", "lofiRadio01", "lofiStudy02", "lofiDrive01"), first.items.map { it.id })
        assertEquals("Rainy Day Lo-Fi Beats", first.items[0].title)
        assertEquals("Lofi Harbor", first.items[0].artist.name)

        // The first page's continuation goes back with the same key; this second page is the last,
        // so its continuation is null.
        val next = MLYoutubeMusic.searchMusicWithContinuation(first.continuation!!, key)
        assertEquals(listOf("Lo-Fi Hip Hop Winter"), next.items.map { it.title })
        assertEquals("3:47", next.items[0].videoDuration)
        assertNull(next.continuation)
    }

    @Test
    fun searchWithAWrongKeyFindsNothing() {
        // copy changes only the key string and keeps the client name and version, so the empty
        // result comes from the key alone.
        val result = MLYoutubeMusic.searchMusic("lofi", key().copy(key = "AIzaWrong"))
        assertTrue(result.items.isEmpty())
        assertNull(result.continuation)
    }

    @Test
    fun playlistSearchGivesPlaylistIdsAndArt() {
        val result = MLYoutubeMusic.searchPlayListMusic("lofi", key())
        assertEquals(listOf("PLlofiEssen01", "PLsleepLofi01"), result.items.map { it.id })
        assertEquals("Lo-Fi Essentials", result.items[0].title)
        assertEquals("Lofi Harbor", result.items[0].artist.name)
        assertTrue(result.items[0].image.endsWith("/PLlofiEssen01-120.jpg"))
    }

    @Test
    fun chartsListTheCountrysSongsArtistsAndAnArtistsTracks() {
        val songs = MLYoutubeMusic.chartsMusic(locale = "gb")
        // take(4) checks only the head of the chart, in chart order; entries after the fourth are
        // not checked.
        assertEquals(listOf("oceanSleep1", "rainyLofi01", "lofiDrive01", "lofiStudy02"), songs.take(4).map { it.id })
        assertEquals("01:30:00", songs[0].videoDuration)
        assertEquals("Calm Tides", songs[0].artist.name)

        val artists = MLYoutubeMusic.chartsMusicArtist(locale = "gb")
        assertEquals("Calm Tides", artists[0].name)
        assertEquals(9_800_000L, artists[0].views)

        // The artist id of the top chart song leads to that artist's own tracks.
        val byArtist = MLYoutubeMusic.chartsMusicByArtist(songs[0].artist.id)
        assertEquals(listOf("Ocean Waves for Sleep"), byArtist.map { it.title })
    }

    @Test
    fun songInfoComesFromThePlayer() {
        val key = key()
        val song = MLYoutubeMusic.getMusicInfo("summerPop01", key)!!
        assertEquals("Summer Road Trip Pop Hits", song.title)
        assertEquals("00:04:05", song.videoDuration)
        assertEquals(12_300_000L, song.views)
        assertEquals("Sunny Sound", song.artist.name)
        // An id the player does not know gives null rather than an exception.
        assertNull(MLYoutubeMusic.getMusicInfo("notAVideo00", key))
    }
}
