/*
 * Checks YoutubeDLManager against the local services of the StandIns rule. requestInfo reads one
 * watch page, and getPlaylist lists a playlist's entries without resolving each video. Watch URLs
 * and expected media links are built from standIns.server.url, so they follow the host the server
 * gives for each name.
 */
package co.garrebex.mlsearchkit.youtubedl

import android.app.Application
import co.garrebex.mlsearchkit.StandIns
import kotlinx.coroutines.runBlocking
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
class YoutubeDLManagerTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun videoInfoNamesTheStreamOfTheWatchPage() {
        val info = YoutubeDLManager.requestInfo("${standIns.server.url("m.youtube.com")}/watch?v=guitarMorn1")!!
        assertEquals("Acoustic Guitar Morning", info.title)
        assertEquals("${standIns.server.url("media")}/video/guitarMorn1.mp4", info.url)
        assertEquals("${standIns.server.url("media")}/img/guitarMorn1.jpg", info.thumbnail)
        assertEquals(212, info.duration)
        assertEquals("1280x720", info.resolution)
        // A watch page for an unknown id gives null instead of info.
        assertNull(YoutubeDLManager.requestInfo("${standIns.server.url("m.youtube.com")}/watch?v=notAVideo00"))
    }

    @Test
    fun playlistListsItsVideosFlat() = runBlocking {
        val entries = YoutubeDLManager.getPlaylist("PLpianoStud01")
        // Entries keep playlist order; playlistIndex counts from 1, so the second entry,
        // jazzFire001, has index 2.
        assertEquals(listOf("pianoNight1", "jazzFire001", "pianoFocus1"), entries.map { it.id })
        assertEquals("Jazz Piano by the Fire", entries[1].title)
        assertEquals("Piano for Studying", entries[1].playlistTitle)
        assertEquals(2, entries[1].playlistIndex)
        assertTrue(entries.all { it.url!!.contains("/watch?v=") })
    }
}
