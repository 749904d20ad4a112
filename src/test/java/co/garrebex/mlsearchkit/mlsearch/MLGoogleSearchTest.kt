/*
 * Checks MLGoogleSearch against the local web services that the StandIns rule starts before each
 * test and stops after it. Every test goes through the search helper, which runs the
 * callback-style MLGoogleSearch.search inside runBlocking and packs the four callback arguments
 * into a Page. Paging runs on MLGoogleSearchContinuationRequest. A YouTube page hands back the
 * request for the following page, and the next call is made with that request and a null key. The
 * image test instead builds its request by hand from buildQuery and a start offset.
 */
package co.garrebex.mlsearchkit.mlsearch

import android.app.Application
import co.garrebex.mlsearchkit.StandIns
import co.garrebex.mlsearchkit.mlsearch.models.MLGoogleSearchContinuationRequest
import co.garrebex.mlsearchkit.mlsearch.models.MLGoogleSearchResult
import co.garrebex.mlsearchkit.mlsearch.models.MLGoogleSearchType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MLGoogleSearchTest {
    @get:Rule
    val standIns = StandIns()

    /**
     * Holds one callback's arguments in order: the results, the error text, the request for the
     * following page (null when there is none) and the isHasData flag.
     */
    private class Page(
        val results: List<MLGoogleSearchResult>,
        val error: String?,
        val next: MLGoogleSearchContinuationRequest?,
        val isHasData: Boolean,
    )

    /**
     * Key and continuation are passed as given; the continuation calls in these tests pass a null
     * key and let the request carry the query.
     */
    private fun search(
        key: String?,
        type: MLGoogleSearchType,
        continuation: MLGoogleSearchContinuationRequest? = null,
    ): Page = runBlocking {
        var page: Page? = null
        // Only the last callback is kept; if search returns before calling back, page stays null
        // and page!! below throws NullPointerException.
        MLGoogleSearch.search(key, continuation, type) { results, error, next, isHasData ->
            page = Page(results, error, next, isHasData)
        }
        page!!
    }

    @Test
    fun imageSearchGivesTheImagesOfTheQueryAndMoreOnTheNextPage() {
        val first = search("cat", MLGoogleSearchType.IMAGE)
        // Each URL is cut to its file name without .jpg, e.g. .../cat-window.jpg gives cat-window,
        // so the check does not depend on the host or port the server runs on.
        assertEquals(
            listOf("cat-window", "cat-kitten", "cat-garden", "cat-black"),
            first.results.map { it.url.substringAfterLast('/').removeSuffix(".jpg") },
        )
        assertEquals("1600x1067", first.results[0].resolution)
        assertTrue(first.results[0].thumbnail.endsWith("/cat-window-thumb.jpg"))

        // The second page is asked for by hand: the query that buildQuery makes from "cat", plus
        // an offset of 4, the number of images on the first page.
        val request = MLGoogleSearchContinuationRequest(
            MLGoogleSearchType.IMAGE, MLGoogleSearchType.IMAGE.buildQuery("cat"), "&start=4"
        )
        val next = search(null, MLGoogleSearchType.IMAGE, request)
        assertEquals(
            listOf("cat-box", "cat-snow"),
            next.results.map { it.url.substringAfterLast('/').removeSuffix(".jpg") },
        )
    }

    @Test
    fun youtubeSearchPagesOnThroughTheContinuationItReturns() {
        val first = search("lofi", MLGoogleSearchType.YOUTUBE)
        assertEquals(listOf("rainyLofi01", "lofiRadio01"), first.results.map { it.id })
        with(first.results[0]) {
            assertEquals("Rainy Day Lo-Fi Beats", title)
            assertEquals("Lofi Harbor", channel)
            assertEquals("1:00:00", duration)
            assertEquals("https://www.youtube.com/watch?v=rainyLofi01", url)
            assertFalse(isLive)
        }
        assertTrue(first.results[1].isLive)
        // The next page's request comes from the first page; its URL must point at the API's
        // search endpoint.
        val next = first.next!!
        assertTrue(next.requestURL.contains("/youtubei/v1/search?key="))

        val second = search(null, MLGoogleSearchType.YOUTUBE, next)
        assertEquals(listOf("lofiStudy02", "lofiDrive01"), second.results.map { it.id })
        // Paging is chained: each call's next feeds the following call, and a null next on the
        // third page marks the end of the results.
        val third = search(null, MLGoogleSearchType.YOUTUBE, second.next)
        assertEquals(listOf("lofiWinter1"), third.results.map { it.id })
        assertNull(third.next)
    }

    @Test
    fun youtubeContinuationIsReadFromTheApiAnswer() {
        val lofi = search("lofi", MLGoogleSearchType.YOUTUBE).next!!

        var titles: List<String>? = null
        var next: MLGoogleSearchContinuationRequest? = lofi
        // Calls the continuation method directly, without going through search.
        MLGoogleSearch.searchYoutubeWithContinuation(lofi) { results, _, continuation, _ ->
            titles = results.map { it.title + " " + it.duration }
            next = continuation
        }
        assertEquals(listOf("Lo-Fi Study Beats Vol. 2 40:00", "Lo-Fi Night Drive 3:18"), titles)
        assertTrue(next!!.token!!.isNotEmpty())
    }

    @Test
    fun trendingListsTheMostViewedVideosAndBrowsesOn() {
        val page = search("trending", MLGoogleSearchType.YOUTUBE_TRENDING)
        assertEquals(listOf("summerPop01", "oceanSleep1"), page.results.map { it.id })
        assertEquals("Sunny Sound", page.results[0].channel)
        // Trending goes on through the browse endpoint rather than the search endpoint.
        assertTrue(page.next!!.requestURL.contains("/youtubei/v1/browse?key="))
    }

    @Test
    fun soundCloudPageSearchReadsTheTracksOfTheQuery() {
        val page = search("piano", MLGoogleSearchType.SOUND_CLOUD)
        assertEquals(
            listOf("Midnight Piano Study Session", "Jazz Piano by the Fire", "Classical Piano for Focus"),
            page.results.map { it.title },
        )
        with(page.results[0]) {
            assertEquals("45:00", duration)
            assertEquals("Keys at Night", channel)
            assertTrue(thumbnail.endsWith("-t500x500.jpg"))
            assertTrue(site.contains("/m.soundcloud.com/keys-at-night/"))
        }
        // One page only: the client id found on it leaves no continuation to carry it.
        assertNull(page.next)
    }

    @Test
    fun anEmptyQueryIsNotSent() {
        // A query of spaces only counts as empty, giving no results, an empty error and isHasData
        // false. In the zebra case the request is sent and comes back empty with isHasData true.
        val page = search("   ", MLGoogleSearchType.IMAGE)
        assertTrue(page.results.isEmpty())
        assertEquals("", page.error)
        assertFalse(page.isHasData)
    }

    @Test
    fun aPageWithoutResultsGivesNoneAndNoNextPage() {
        val page = search("zebra", MLGoogleSearchType.YOUTUBE)
        assertTrue(page.results.isEmpty())
        assertEquals("", page.error)
        assertTrue(page.isHasData)
        assertNull(page.next)
    }
}
