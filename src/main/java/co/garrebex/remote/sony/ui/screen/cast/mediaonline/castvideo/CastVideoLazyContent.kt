/*
 * Supplies the lazy list's content: one item that holds the web page, built by CastVideoWebItem
 * with every argument passed through as it is.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal fun CastVideoLazyContent(
    url: MutableState<String>,
    visible: MutableState<Boolean>,
    progress: MutableIntState,
    onTextUrl: MutableState<String>,
    webView: MutableState<WebView?>,
    scope: CoroutineScope,
    viewModel: CastVideoViewModel,
    scrollState: LazyListState
): LazyListScope.() -> Unit =
    lazy@{
        // With a single item, scrolling to index 0 returns to the top of the page.
        item {
            // The returned lambda runs at once, with this item scope as its receiver.
            CastVideoWebItem(url, visible, progress, onTextUrl, webView, scope, viewModel, scrollState)()
        }
    }
