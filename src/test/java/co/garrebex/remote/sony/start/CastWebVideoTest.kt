package co.garrebex.remote.sony.start

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performSemanticsAction
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
            site.page("/harbour.html", "text/html", page("Harbour walk", "/a.mp4", "<a href=\"/valley.html\">Valley</a>"))
            site.page("/valley.html", "text/html", page("Valley ride", "/b.mp4", ""))
            site.video("/a.mp4")
            site.video("/b.mp4")
        }
    }

    private fun page(title: String, video: String, body: String) =
        """<html><head><title>$title</title><meta property="og:title" content="$title">
        |<meta property="og:description" content="$title, filmed here"><meta property="og:image" content="${site.base}$video.jpg">
        |<meta property="og:video" content="${site.base}$video"><meta property="video:duration" content="120">
        |</head><body>$body</body></html>""".trimMargin()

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
        composeRule.settleUntil("the first page's video found") { composeRule.showsExactly("1") }
        shadowOf(webView).webViewClient.onPageFinished(webView, "${site.base}/valley.html")
        composeRule.settleUntil("the second page's video found") { composeRule.showsExactly("2") }
        composeRule.press("2")
        composeRule.waitFor("Harbour walk")
        composeRule.press("Harbour walk")
        composeRule.settleUntil("the first video playing") { "/a.mp4" in site.requested }
        composeRule.settle()

        composeRule.tap("ic_play_audio")
        composeRule.settleUntil("the pause") { "media Paused" in rendererLog() }
        composeRule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress), useUnmergedTree = true)
            .performSemanticsAction(SemanticsActions.SetProgress) { it(60_000f) }
        composeRule.settleUntil("the seek") { "seek to 60000 ms" in rendererLog() }

        composeRule.tap("ic_next")
        composeRule.settleUntil("the next video") { "/b.mp4" in site.requested }
        composeRule.tap("ic_previous")
        composeRule.settleUntil("the previous video") { site.requested.count { it == "/a.mp4" } == 2 }

        // With auto-play on, the end of the first video starts the next.
        composeRule.tap("auto_play")
        site.end("/a.mp4")
        composeRule.settleUntil("the next video played on") { site.requested.count { it == "/b.mp4" } == 2 }

        // Back in the browser, the cast tab's player bar below it closes the video.
        composeRule.press("icon back")
        composeRule.waitFor("Valley ride")
        val closed = rendererLog().count { it == "media closed" }
        composeRule.press("ic_close")
        composeRule.settleUntil("the video closed") { rendererLog().count { it == "media closed" } > closed }
        assertFalse(composeRule.shows("Valley ride"))
    }

    private fun AppRule.showsExactly(text: String) =
        onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
