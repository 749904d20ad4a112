package co.garrebex.remote.sony.start

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.fluttv.castLog
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Web video from the start: the browser opens a page served here, youtube-dl's stand-in finds the
 * videos of the pages shown, and the one picked is cast and controlled.
 */
@RunWith(RobolectricTestRunner::class)
class CastWebVideoTest {
    private val site = LocalSite()
    private val tv = ReturningUserWithSonyTv()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    private val pages = object : ExternalResource() {
        override fun before() {
            // A page with Open Graph tags for its video, and a link to the next page.
            site.page(
                "/harbour.html", "text/html",
                """<html><head><title>Harbour walk</title><meta property="og:title" content="Harbour walk">
                |<meta property="og:description" content="A walk along the harbour"><meta property="og:image" content="${site.base}/a.jpg">
                |<meta property="og:video" content="${site.base}/a.mp4"><meta property="video:duration" content="120">
                |</head><body><a href="/valley.html">Valley</a></body></html>""".trimMargin()
            )
            // A plain page: its video has a title (the page's) but no description or thumbnail.
            site.page("/valley.html", "text/html", "<html><head><title>Valley ride</title></head><body><video src=\"/b.mp4\"></video></body></html>")
            site.video("/a.mp4", 120_000)
            site.video("/b.mp4", 90_000)
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(site).around(pages).around(tv).around(composeRule)

    @Test
    fun videosOfThePagesShownAreCastAndControlled() {
        composeRule.openCastTileWithTv("Web Browser", tv)
        composeRule.enter("${site.base}/harbour.html")
        val webView = webView(composeRule.activity.window.decorView)!!
        assertEquals("${site.base}/harbour.html", shadowOf(webView).lastLoadedUrl)

        // Robolectric's WebView loads nothing: the pages it would show (the one asked for, then
        // the one its link leads to) are reported to the app's WebViewClient as the host would.
        shadowOf(webView).webViewClient.onPageFinished(webView, "${site.base}/harbour.html")
        composeRule.settleUntil("the first page's video found") { composeRule.count("1") > 0 }
        shadowOf(webView).webViewClient.onPageFinished(webView, "${site.base}/valley.html")
        composeRule.settleUntil("the second page's video found") { composeRule.count("2") > 0 }
        composeRule.press("2")
        composeRule.waitFor("Harbour walk")
        composeRule.press("Harbour walk")
        composeRule.settleUntil("the first video playing") { "/a.mp4" in site.requested }
        composeRule.settleUntil("the list closed over the player") { !composeRule.shows("Valley ride") }

        composeRule.tap("ic_play_audio")
        composeRule.settleUntil("the pause") { castLog().any { it.startsWith("pause at") } }
        composeRule.slideTo(60_000f)
        composeRule.settleUntil("the seek") { "seek to 60000 ms" in castLog() }

        composeRule.tap("ic_next")
        composeRule.settleUntil("the next video") { "/b.mp4" in site.requested }
        composeRule.tap("ic_previous")
        composeRule.settleUntil("the previous video") { site.requested.count { it == "/a.mp4" } == 2 }

        // With auto-play on, the end of the first video starts the next.
        composeRule.tap("auto_play")
        composeRule.slideTo(119_900f)
        composeRule.settleUntil("the next video played on") { site.requested.count { it == "/b.mp4" } == 2 }

        // Back in the browser, the cast tab's player bar below it closes the video.
        composeRule.press("icon back")
        composeRule.waitFor("Valley ride")
        val closed = castLog().count { it == "media closed" }
        composeRule.press("ic_close")
        composeRule.settleUntil("the video closed") { castLog().count { it == "media closed" } > closed }
        composeRule.settleUntil("the bar gone") { !composeRule.shows("Valley ride") }
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
