/*
 * Feeds M3U playlist text straight to IPTVViewModel.parseIpChannelString and checks which entries
 * become channels and which title, URL and group each gets. The parser returns items that each
 * carry an ipTV channel, which the tests unwrap.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline

import androidx.test.core.app.ApplicationProvider
import co.garrebex.remote.sony.ui.screen.appUseCase
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel_Factory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IPTVViewModelTest {
    @Test
    fun onlyAnEntryFollowedByItsHttpUrlBecomesAChannel() {
        // Built with the generated factory and the hand-built use case; the parsing itself touches
        // no network.
        val model = IPTVViewModel_Factory.newInstance(appUseCase(ApplicationProvider.getApplicationContext()))
        // Traced: "No URL News" is followed by another #EXTINF, so it is dropped; the stray URL
        // after One News's own URL belongs to no entry; Rtmp Only's rtmp URL is not http; Two
        // Sports's https URL counts.
        val channels = model.parseIpChannelString(
            """
            #EXTM3U
            #EXTINF:-1 tvg-id="no.url" group-title="News",No URL News
            #EXTINF:-1 tvg-id="one.us" tvg-logo="http://127.0.0.1/one.png" group-title="News",One News
            http://127.0.0.1/one.m3u8
            http://127.0.0.1/stray.m3u8
            #EXTINF:-1 tvg-id="rtmp.us",Rtmp Only
            rtmp://127.0.0.1/live
            #EXTINF:-1 tvg-id="two.us",Two Sports
            https://127.0.0.1/two.m3u8
            """.trimIndent()
        ).map { it.ipTV!! }

        // The title is the text after the last attribute's comma.
        assertEquals(listOf("One News", "Two Sports"), channels.map { it.title })
        assertEquals(listOf("http://127.0.0.1/one.m3u8", "https://127.0.0.1/two.m3u8"), channels.map { it.url })
        // Two Sports has no group-title attribute, so its group falls back to "Undefined".
        assertEquals(listOf("News", "Undefined"), channels.map { it.groupTitle })
    }

    @Test
    fun anEntryWithNoCommaBecomesAChannelWithNoTitle() {
        val model = IPTVViewModel_Factory.newInstance(appUseCase(ApplicationProvider.getApplicationContext()))
        // An #EXTINF line with no comma still makes a channel, and its title is the empty string.
        val channels = model.parseIpChannelString("#EXTINF:-1 tvg-id=\"one.us\"\nhttp://127.0.0.1/one.m3u8").map { it.ipTV!! }

        assertEquals(listOf("" to "http://127.0.0.1/one.m3u8"), channels.map { it.title to it.url })
    }
}
