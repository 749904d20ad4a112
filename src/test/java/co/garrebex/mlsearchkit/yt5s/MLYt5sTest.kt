/*
 * Checks MLYt5s against the local services. getInfo fetches what getLink needs, and each test
 * passes its result on. getLink answers with either a link or a failure carrying an error text.
 */
package co.garrebex.mlsearchkit.yt5s

import android.app.Application
import co.garrebex.mlsearchkit.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MLYt5sTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun linkComesFromTheConversionServer() = runBlocking {
        val info = MLYt5s.getInfo()!!
        // The expected link is the server's media URL plus the id and quality, e.g.
        // oceanSleep1-720p.mp4.
        val result = MLYt5s.getLink("oceanSleep1", info, quality = "720p")
        assertTrue(result.isSuccess)
        assertEquals("${standIns.server.url("media")}/yt5s/oceanSleep1-720p.mp4", result.link)
    }

    @Test
    fun aQualityTheServerLacksIsAFailureWithItsReason() = runBlocking {
        // Both format and quality appear in the error text, as in "mp3 320kbps".
        val result = MLYt5s.getLink("oceanSleep1", MLYt5s.getInfo()!!, format = "mp3", quality = "320kbps")
        assertFalse(result.isSuccess)
        assertEquals("mp3 320kbps is not available.", result.error)
    }
}
