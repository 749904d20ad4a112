package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** IPTV from the start: the channel list comes from an M3U served here, and the tapped channel is cast. */
@RunWith(RobolectricTestRunner::class)
class CastIptvTest {
    private val site = LocalSite()
    private val tv = ReturningUserWithSonyTv()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    private val playlist = object : ExternalResource() {
        override fun before() {
            site.page(
                "/us.m3u", "audio/x-mpegurl",
                """
                |#EXTM3U
                |#EXTINF:-1 tvg-id="News.us" tvg-logo="" group-title="News",Harbour News
                |${site.base}/news.m3u8
                |#EXTINF:-1 tvg-id="Sport.us" group-title="Sports",Valley Sport
                |${site.base}/sport.m3u8
                """.trimMargin()
            )
            site.page("/news.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n")
            site.page("/sport.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n")
            System.setProperty("iptv.playlist.url", "${site.base}/us.m3u")
        }

        override fun after() {
            System.clearProperty("iptv.playlist.url")
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(site).around(playlist).around(tv).around(composeRule)

    @Test
    fun theTappedChannelOfThePlaylistIsCast() {
        composeRule.openCastTileWithTv("IPTV", tv)
        composeRule.waitFor("Countries")
        composeRule.tap("Countries")
        composeRule.waitFor("Valley Sport")
        assertTrue(composeRule.shows("Harbour News"))

        composeRule.tap("Valley Sport")
        composeRule.settleUntil("the channel's stream fetched by the TV") { "/sport.m3u8" in site.requested }
        assertFalse("/news.m3u8" in site.requested)
    }
}
