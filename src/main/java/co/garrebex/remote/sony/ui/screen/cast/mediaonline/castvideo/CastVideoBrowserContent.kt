package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import co.garrebex.remote.sony.ui.screen.browser.BottomBrowser
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.ViewSpace
import j0.s2_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun CastVideoBrowserContent(
    viewState: State<CastVideoState>,
    webView: MutableState<WebView?>,
    isCasting: Boolean,
    scope: CoroutineScope,
    castModalSheet: s2_2
) {
    Column {
        // Keyed on the holder rather than its value, so the tap reads whichever WebView is current
        // then; with no WebView, back does nothing.
        val onBack: () -> Unit = remember(webView) {
            { webView.value?.apply { if (canGoBack()) goBack() } }
        }

        // Close loads a blank page and keeps the WebView instance for reuse.
        val onClose: () -> Unit = remember(webView) {
            { webView.value?.apply { loadUrl("about:blank") } }
        }

        // The third argument is the count of found videos. A null text from the bar launches
        // nothing.
        BottomBrowser(
            onBack,
            onClose,
            viewState.value.listVideo.size,
            { text ->
                if (text != null) scope.launch {
                    castModalSheet.c()
                }
            }
        )

        if (isCasting) {
            ViewSpace(60)
        }
    }
}
