/*
 * Checks MLPodcast, a suspend API, against the local services of the StandIns rule, so each test
 * body runs inside runBlocking. search takes a term with optional explicit and locale arguments.
 * charts takes a locale and either a limit or a genre. loadFeed reads the feedUrl that a search
 * result carries and returns the podcast with its episodes.
 */
package co.garrebex.mlsearchkit.podcast

import android.app.Application
import co.garrebex.mlsearchkit.StandIns
import co.garrebex.mlsearchkit.podcast.models.Genres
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
class MLPodcastTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun searchFindsPodcastsOfTheTermAndLeavesExplicitOnesOut() = runBlocking {
        // The comedy podcast comes back only with explicit = true; the default search leaves it
        // out and returns nothing.
        assertEquals(listOf("Late Night Comedy Hour"), MLPodcast.search("comedy", explicit = true).map { it.collectionName })
        assertTrue(MLPodcast.search("comedy").isEmpty())
        val tech = MLPodcast.search("byte media", locale = "vn")
        assertEquals(listOf("Tech Talk Weekly"), tech.map { it.collectionName })
        assertTrue(tech[0].feedUrl.endsWith("/feeds/1000004.xml"))
    }

    @Test
    fun chartsLookEachEntryUp() = runBlocking {
        // limit = 2 cuts the chart to its first two entries; the genre call lists only that
        // genre's shows, in chart order.
        val top = MLPodcast.charts(locale = "us", limit = 2)
        assertEquals(listOf("Morning News Brief", "The Byte Sized Show"), top.map { it.collectionName })
        val technology = MLPodcast.charts(locale = "us", genre = Genres.Technology)
        assertEquals(listOf("The Byte Sized Show", "Tech Talk Weekly"), technology.map { it.collectionName })
    }

    @Test
    fun feedGivesTheEpisodesWithTheirAudio() = runBlocking {
        val feedUrl = MLPodcast.search("byte sized")[0].feedUrl
        // The feed URL is taken from a search result instead of being written out, so it follows
        // whatever port the server runs on.
        val podcast = MLPodcast.loadFeed(feedUrl)!!
        assertEquals("The Byte Sized Show", podcast.title)
        assertEquals("Byte Media", podcast.copyright)
        assertTrue(podcast.image.endsWith("/podcast-1000001-600.jpg"))
        val episode = podcast.episodes[0]
        assertEquals("byte-12", episode.guid)
        assertEquals("Phones that last", episode.title)
        assertEquals("How long should a phone live?", episode.description)
        assertTrue(episode.contentUrl!!.endsWith("/audio/byte-12.mp3"))
        // This episode is expected to carry no duration.
        assertNull(episode.duration)
    }
}
