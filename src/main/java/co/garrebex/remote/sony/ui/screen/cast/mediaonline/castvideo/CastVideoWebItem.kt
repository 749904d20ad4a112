/*
 * Builds the single list item: a WebViewPage bound to the shared URL state, the WebView holder and
 * three callbacks from this package. The progress and URL callbacks are remembered, keyed on their
 * state holders, so they keep the same identity across recompositions. The submit handler is built
 * again on each recomposition.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import co.garrebex.remote.sony.ui.screen.browser.WebViewPage
import kotlinx.coroutines.CoroutineScope

internal fun CastVideoWebItem(
    url: MutableState<String>,
    visible: MutableState<Boolean>,
    progress: MutableIntState,
    onTextUrl: MutableState<String>,
    webView: MutableState<WebView?>,
    scope: CoroutineScope,
    viewModel: CastVideoViewModel,
    scrollState: LazyListState
): @Composable LazyItemScope.() -> Unit =
    item@{
        WebViewPage(
            url,
            remember(visible, progress) { CastVideoProgressUpdate(visible, progress) },
            remember(onTextUrl) { CastVideoUrlUpdate(onTextUrl) },
            CastVideoOnTextSubmit(scope, visible, viewModel, scrollState),
            webView
        )
    }
